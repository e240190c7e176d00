/*
 * Screen where the user picks whether a post is public or private. Back closes with no result, the
 * public row returns RESULT 1 and the private row returns RESULT 0 on the launching intent. Each
 * button gets its behaviour from an AuthorityClickListener holding this activity.
 */
package com.news.publication.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.LayoutIds;
import app.ViewIds;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;

import java.util.HashMap;

public final class SelectAuthorityActivity extends BaseAccountAuthenticatorActivity {

    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.post_activity_authority);

        ((ImageView) _$_findCachedViewById(ViewIds.iv_back)).setOnClickListener(new AuthorityClickListener(0, this));
        ((LinearLayout) _$_findCachedViewById(ViewIds.ll_public)).setOnClickListener(new AuthorityClickListener(1, this));
        ((LinearLayout) _$_findCachedViewById(ViewIds.ll_private)).setOnClickListener(new AuthorityClickListener(2, this));

    }

    /**
     * Finds a view by id once and caches it. A missing id caches null and is searched again on the
     * next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }


}
