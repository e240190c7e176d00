/*
 * A content provider that stores and serves no data: query, insert and getType return null, and
 * update and delete return 0. It exists to expose an authority string and a content Uri built from
 * it. Both are static and stay null until initUris runs, which onCreate does when authority is
 * still unset.
 */
package com.fentedex.common.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.ui.res.R;

/**
 * 空实现的ContentProvider，只提供authority和数据Uri。
 */
public class StubProvider extends ContentProvider {

    /**
     * Read from the content_provider_authority string resource in initUris; null until then.
     */
    public static String authority;

    public static Uri contentUri;

    public static void initUris(Context context) {
        authority = context.getString(R.string.content_provider_authority);
        contentUri = Uri.parse(new StringBuilder("content://").append(authority).append("/data").toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Initialising only when authority is null avoids rebuilding the Uris if another caller
        // already ran initUris.
        if (authority == null) {
            initUris(getContext()); // 初始化ContentProvider的authority
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
