/*
 * Routes morebuzz links to the post screens. The string overload parses the link and hands it to
 * the Uri overload. That overload ignores http and https links. For morebuzz links it builds a
 * bundle from the query and opens PostCommonActivity or RepostActivity, chosen by the host. It
 * returns true only when an activity was started.
 */
package app.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.BaseApplication;

import com.netease.tech.uibus.UIRouter;
import com.news.publication.ui.PostCommonActivity;
import com.news.publication.ui.RepostActivity;

import java.util.Map;

import app.helper.AppUtils;

public class PostUriRouter implements UIRouter {
    @Override
    public boolean openUri(String str, Bundle bundle) {
        // A null or empty string is not parsed and reports false.
        if (!TextUtils.isEmpty(str)) {
            return openUri(Uri.parse(str), bundle);
        }
        return false;
    }

    @Override
    public boolean openUri(Uri uri, Bundle bundle) {
        String scheme = uri.getScheme();
        boolean isHttp = "http".equals(scheme);
        boolean handled = false;
        // http and https links, and any scheme other than morebuzz, fall through and return false.
        if (!isHttp && !"https".equals(scheme)) {
            // The context comes from BaseApplication, not from the caller. When it is not an
            // Activity, each branch adds FLAG_ACTIVITY_NEW_TASK, which Android needs in order to
            // start an activity from outside an Activity.
            Context context = BaseApplication.getContext();
            if ("morebuzz".equals(uri.getScheme())) {
                String host = uri.getHost();
                Map<String, String> params = AppUtils.parseQueryParams(uri);
                String id = params.get("id");
                String name = params.get("name");
                String followType = params.get("followType");
                String bizType = params.get("bizType");
                // Query parameters replace the passed bundle when both id and name are present
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                    bundle = new Bundle();
                    bundle.putString("ID", id);
                    bundle.putString("NAME", name);
                    // followType and bizType may be absent from the query and are then stored as
                    // null.
                    bundle.putString("FOLLOW_TYPE", followType);
                    bundle.putString("BIZ_TYPE", bizType);
                }
                // A link opened with no bundle (from a web page or a push) still gets its host's content_type.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // A null host is mapped to the empty string, because a switch on a null String
                // throws. Unknown hosts reach default and return false without starting anything.
                switch (host == null ? "" : host) {
                    case "post_bottom_dialog": {
                        Intent intent = new Intent(context, PostCommonActivity.class);
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "post_text_or_link": {
                        Intent intent = new Intent(context, PostCommonActivity.class);
                        if (bundle != null) {
                            // putInt replaces any content_type already present in a caller's
                            // bundle.
                            bundle.putInt("content_type", 12);
                            intent.putExtras(bundle);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "post_link": {
                        Intent intent = new Intent(context, PostCommonActivity.class);
                        if (bundle != null) {
                            bundle.putInt("content_type", 1);
                            intent.putExtras(bundle);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "post_text": {
                        Intent intent = new Intent(context, PostCommonActivity.class);
                        if (bundle != null) {
                            bundle.putInt("content_type", 2);
                            intent.putExtras(bundle);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "post_photo": {
                        Intent intent = new Intent(context, PostCommonActivity.class);
                        if (bundle != null) {
                            bundle.putInt("content_type", 3);
                            intent.putExtras(bundle);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "post_video": {
                        Intent intent = new Intent(context, PostCommonActivity.class);
                        if (bundle != null) {
                            bundle.putInt("content_type", 4);
                            intent.putExtras(bundle);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "post_repost": {
                        // Reposts open RepostActivity with the bundle unchanged.
                        Intent intent = new Intent(context, RepostActivity.class);
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    default:
                        return handled;
                }
                // Reached only after one of the branches above has started an activity.
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean verifyUri(Uri uri) {
        // Only the scheme is checked, not the host, so openUri can still return false for a link
        // that passes here.
        return uri != null && "morebuzz".equals(uri.getScheme());
    }
}
