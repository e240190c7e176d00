package com.fentedex.news.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseApplication;
import app.helper.AppUtils;
import app.network.LocalBackend;
import app.push.notify.PushCache;

import com.fentedex.news.activity.SplashActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.transsnet.news.more.gh.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The persistent news notification, started as the main screen starts it: the latest article from
 * the server with the two hot-search rows of the config; a tap opens the splash on its link.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveNotificationTest {

    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheLatestArticleWithHotRowsAndOpensIt() throws Exception {
        Context context = BaseApplication.getContext();
        // one item kept offline (its article fetched at once)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("no_net_push_cache_num", (Object) 1));
        Intent start = new Intent(context, KeepAliveService.class).putExtra("path_code", 5);
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, start).get();
        // created and started in one go, as the system does on startService
        service.onCreate();
        service.onStartCommand(start, 0, 1);
        // the hot-search config, as the service asks for it when it has no rows yet
        AppUtils.queryHotListAsync(context);
        LocalBackend.await("notification with hot rows", () -> {
            Notification shown = shadowOf(service).getLastForegroundNotification();
            return shown != null && shown.contentView != null
                    && shown.contentView.apply(context, new FrameLayout(context)).findViewById(R.id.tv_hot_2).getVisibility() == View.VISIBLE;
        });
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(context, new FrameLayout(context));
        assertEquals("Accra opens its new harbour bridge", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Black Stars squad named", ((TextView) view.findViewById(R.id.tv_hot_1)).getText().toString());
        assertEquals("Cedi steadies", ((TextView) view.findViewById(R.id.tv_hot_2)).getText().toString());

        view.findViewById(R.id.ll_root).performClick();
        Intent opened = shadowOf(BaseApplication.instance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("morebuzz://news_article_detail?id=a1&isPush=true", opened.getStringExtra("url"));
        assertEquals("detail_action", opened.getStringExtra("extra_action_type"));
        assertEquals("keep_alive", opened.getStringExtra("key_from"));
        LocalBackend.await("article kept offline", () -> PushCache.loadCachedArticle("a1") != null);
    }
}
