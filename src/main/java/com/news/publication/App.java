package com.news.publication;

import android.app.Application;

import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBus;
import com.netease.tech.uibus.UIBusService;

import app.base.BaseApplication;
import app.post.PostLauncher;
import app.post.PostUriRouter;
import app.services.ReportSender;

/**
 * The posting module's app, named in BaseApplication.appClassNames: the host calls initApp at its
 * start, and the module hands in its post_* routes and the service that sends posts.
 */
public class App extends BaseApplication {
    @Override
    public void initApp(Application application) {
        ((UIBus) PluginUtils.getService(UIBusService.class)).addRouter(new PostUriRouter());
        PluginUtils.registerService(ReportSender.class, new PostLauncher());
    }
}
