// Stand-in for the NetEase UIBus router service (no registry serves it). Its routes are the
// routers that the app's modules register; no online route table is served here, so
// refreshOnlineConfig adds none. A web link that no router takes opens in the in-app web view.
package com.netease.tech.uibus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.plugin.webcontainer.WebContainerActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UIBus implements UIBusService {
    private final Context context;
    private final List<UIRouter> routers = new CopyOnWriteArrayList<>();

    public UIBus(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addRouter(UIRouter router) {
        routers.add(router);
    }

    @Override
    public void refreshOnlineConfig(String configPath) {
    }

    @Override
    public boolean openUri(String uri, Bundle extras) {
        return uri != null && openUri(Uri.parse(uri), extras);
    }

    @Override
    public boolean openUri(Uri uri, Bundle extras) {
        for (UIRouter router : routers) {
            if (router.openUri(uri, extras)) {
                return true;
            }
        }
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return false;
        }
        Intent intent = new Intent(context, WebContainerActivity.class).setData(uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    public boolean verifyUri(Uri uri) {
        for (UIRouter router : routers) {
            if (router.verifyUri(uri)) {
                return true;
            }
        }
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }
}
