/*
 * Has MainActivity store the server's greetings in the no-internet preferences, sends the app to
 * the background, reports both networks as disconnected, and runs PeriodicWorker.doWork directly
 * to check that the kept greeting is posted as a notification. start() sets the default time zone
 * so the local time is midday, inside the hours the worker may push, and stop() restores the
 * captured zone before stopping the backend. The notification's tap intent must carry the article
 * link and the "greeting" source, and the kept list must be emptied.
 */
package com.fentedex.news.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.base.BaseApplication;
import app.network.LocalBackend;
import app.rx.ForegroundTracker;
import app.rx.SharedPrefsHelper;

import com.fentedex.news.activity.MainActivity;

import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The main screen keeps the server's greetings of the day; offline, the hourly worker pushes the one whose hours have come. */
@RunWith(RobolectricTestRunner.class)
public class GreetingPushTest {

    private LocalBackend server;
    /**
     * Captured when the test object is built, before start() changes the default, so stop() can
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        server = new LocalBackend();
        // a zone where it is midday now, inside the hours the worker may push
        long day = 86_400_000L;
        // The offset moves the current time to noon: with the current UTC time of day at 18:00,
        // 43,200,000 − 64,800,000 = −21,600,000, and adding a day then taking mod day gives
        // 64,800,000; being over half a day, it becomes −21,600,000 (−6 h), and 18:00 − 6 h is
        // 12:00.
        long offset = ((day / 2 - System.currentTimeMillis() % day) % day + day) % day;
        // The offset always lies within ±12 h (±43,200,000 ms), so the cast to int cannot
        // overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "midday"));
    }

    @After
    public void stop() throws Exception {
        TimeZone.setDefault(zone);
        server.stop();
    }

    @Test
    public void keptGreetingIsPushedWhenOffline() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity fetches the greetings and writes them as a string under
        // sp_key_cache_greetings; the test waits for the expected title to show up in it.
        LocalBackend.waitFor(() -> SharedPrefsHelper.getNoInternetPrefs().getString("sp_key_cache_greetings", "").contains("Happy Independence Day"));
        // only greetings of version 0 are kept
        assertEquals(-1, SharedPrefsHelper.getNoInternetPrefs().getString("sp_key_cache_greetings", "").indexOf("A newer greeting"));
        // The activity is torn down and ForegroundTracker set to background so the worker runs as
        // it would with the app out of view.
        main.pause().stop().destroy();
        ForegroundTracker.getInstance().setBackground(true);

        Context context = BaseApplication.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are reported disconnected, so the device appears offline to the
        // worker.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Hand-built parameters with Runnable::run executors run the worker synchronously on the
        // calling thread, with no input data and a run attempt of 0.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        assertEquals(ListenableWorker.Result.success(), new PeriodicWorker(context, parameters).doWork());

        // The loop keeps the last posted notification whose title is the greeting's title; other
        // notifications may also be present.
        Notification push = null;
        for (Notification shown : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            push = "Happy Independence Day".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE))) ? shown : push;
        }
        assertNotNull(push);
        assertEquals("Ghana celebrates today", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the content PendingIntent is the one a tap would deliver.
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals("morebuzz://news_article_detail?id=a2", tap.getStringExtra("url"));
        assertEquals("greeting", tap.getStringExtra("key_from"));
        // After the push, the kept greetings are stored as an empty JSON array.
        assertEquals("[]", SharedPrefsHelper.getNoInternetPrefs().getString("sp_key_cache_greetings", ""));
    }
}
