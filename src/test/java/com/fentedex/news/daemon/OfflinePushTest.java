/*
 * Checks that the app schedules the periodic worker as unique work, that the keep-alive service
 * caches its items and their articles, and that with the device offline a direct doWork run posts
 * a "read without data" push for the cached article. The service lifecycle is driven by hand, the
 * connectivity shadow is set to disconnected, and the worker is run synchronously. start() sets
 * the default time zone so the local time is midday and stop() restores it. After the push, the
 * push counter must be 1, the cached list empty, and the tap intent must point at SplashActivity
 * with the local article link.
 */
package com.fentedex.news.daemon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.base.BaseApplication;
import app.network.LocalBackend;
import app.push.notify.PushCache;
import app.rx.SharedPrefsHelper;

import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.notification.KeepAliveService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The app schedules the hourly worker; the keep-alive notification's items are cached with their
 * articles, and once
 * the phone is offline (the app in the background, in the day) a run of the worker pushes the
 * first of them to be read without data.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePushTest {

    private LocalBackend server;
    /**
     * Captured before start() changes the default zone, so stop() can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        server = new LocalBackend(false);
        // a zone where it is midday now, inside the hours the worker may push
        long day = 86_400_000L;
        // Gives the offset that makes the local time noon: at 03:00 UTC, 43,200,000 − 10,800,000 =
        // 32,400,000 (+9 h), which is not over half a day and is kept, so 03:00 + 9 h is 12:00.
        long offset = ((day / 2 - System.currentTimeMillis() % day) % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "midday"));
    }

    @After
    public void stop() throws Exception {
        TimeZone.setDefault(zone);
        server.stop();
    }

    @Test
    public void workerPushesACachedArticleWhenOffline() throws Exception {
        Context context = BaseApplication.getContext();
        // The unique work name must have exactly one WorkInfo by the time the test starts, showing
        // the app enqueued the worker once.
        List<WorkInfo> scheduled = WorkManager.getInstance(context).getWorkInfosForUniqueWork("com.transsnet.news.more.PeriodicWorker").get();
        assertEquals(1, scheduled.size());

        // one item kept offline, so its article is fetched at once
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("no_net_push_cache_num", (Object) 1));
        // The same intent is passed to buildService and to onStartCommand, and the lifecycle is
        // called by hand: onCreate first, then onStartCommand with start id 1.
        Intent start = new Intent(context, KeepAliveService.class).putExtra("path_code", 5);
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, start).get();
        service.onCreate();
        service.onStartCommand(start, 0, 1);
        LocalBackend.await("kept offline", () -> SharedPrefsHelper.getNoInternetPrefs().getString("sp_key_cache_list", "").contains("id\\u003da1")
                && PushCache.loadCachedArticle("a1") != null);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are reported disconnected so the worker sees no network.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Runnable::run executors make doWork run synchronously on the test thread, with empty
        // input and a run attempt of 0.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        assertEquals(ListenableWorker.Result.success(), new PeriodicWorker(context, parameters).doWork());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification push = null;
        // The offline push is picked out by its title, the app's read_without_data string; the
        // last match wins.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (context.getString(R.string.read_without_data).equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                push = shown;
            }
        }
        // The cached item's title becomes the notification text.
        assertEquals("Accra opens its new harbour bridge", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        // A tap goes to SplashActivity with the link marked isLocal=true, the form that opens the
        // article from the cache.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("morebuzz://news_article_detail?id=a1&isLocal=true", tap.getStringExtra("url"));
        assertEquals("local3", tap.getStringExtra("key_from"));
        // One push is counted in sp_key_push_count, and the pushed item is removed, leaving an
        // empty JSON array.
        assertEquals(1, SharedPrefsHelper.getNoInternetPrefs().getInt("sp_key_push_count", 0));
        assertEquals("[]", SharedPrefsHelper.getNoInternetPrefs().getString("sp_key_cache_list", ""));
    }
}
