/*
 * Drives ReportReceiver through three paths under Robolectric. An incoming report intent has its
 * builder handed to Analytics. The static sendReportEvent helper broadcasts such an intent after a
 * delay on the daemon handler. Screen-on shows a pop-up notification that PushDataHandler holds
 * back. The Analytics queue and the PushDataHandler state are static and carry over between tests,
 * so setUp resets both before each test. Because the data-collection service is registered as
 * null, reports stay in Analytics.pendingReports, and the assertions read them there.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.country.CountryManager;
import app.push.PushDataHandler;
import app.rx.HandlerUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.fcm.NotificationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReportReceiverTest {

    /**
     * The context is cast to Application so Robolectric's shadowOf can read the broadcasts and
     * activity starts it records.
     */
    private final Application app = (Application) BaseApplication.getContext();

    @Before
    public void setUp() {
        // Sets up the main handler. The screen-on test idles the main looper for two seconds
        // before looking for the pop-up, so the work it checks runs on this handler.
        HandlerUtils.initMainHandler();
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        // Both holders are static, so they are emptied here to keep counts such as size() == 1
        // exact.
        Analytics.pendingReports.clear();
        PushDataHandler.Holder.INSTANCE.clear();
    }

    @Test
    public void reportEventIsPassedToAnalytics() {
        Report.Builder builder = new Report.Builder();
        builder.action = "action_push_received";
        builder.refer = "keep_alive";
        ReportReceiver receiver = new ReportReceiver();
        receiver.onReceive(app, new Intent("com.fentedex.news.ACTION_REPORT_EVENT").putExtra("EXTRA_REPORT_BUILDER", builder));
        // This intent has the right action but no builder extra, so it must add nothing. The count
        // of one below shows it was ignored rather than queued as an empty report.
        receiver.onReceive(app, new Intent("com.fentedex.news.ACTION_REPORT_EVENT"));
        assertEquals(1, Analytics.pendingReports.size());
        assertEquals("action_push_received", Analytics.pendingReports.get(0).action);
        assertEquals("keep_alive", Analytics.pendingReports.get(0).refer);
    }

    @Test
    public void sentReportArrivesTwoSecondsLater() {
        Report.Builder builder = new Report.Builder();
        builder.action = "action_push_received";
        // The broadcast is not sent at once. Nothing is expected after 1900 ms of daemon-looper
        // time and one intent after 2100 ms, so the delay falls between those bounds.
        ReportReceiver.sendReportEvent(app, builder);
        Looper daemon = HandlerUtils.daemonHandler.getLooper();
        shadowOf(daemon).idleFor(Duration.ofMillis(1900));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        shadowOf(daemon).idleFor(Duration.ofMillis(200));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.fentedex.news.ACTION_REPORT_EVENT", sent.getAction());
        // The intent is limited to this app's package, so it can be fed straight back to the
        // receiver.
        assertEquals(app.getPackageName(), sent.getPackage());
        // Feeding the broadcast back shows the builder extra survives the trip and reaches
        // Analytics with its action intact.
        new ReportReceiver().onReceive(app, sent);
        assertEquals("action_push_received", Analytics.pendingReports.get(0).action);
    }

    @Test
    public void screenOnShowsTheWaitingPopUpUnlessNoCountryIsSet() {
        // With overlay drawing allowed and the screen off, handleMessage is expected to hold the
        // pop-up back instead of starting it now, as the null check below shows.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        NotificationInfo info = new NotificationInfo();
        info.url = "morebuzz://news_article_detail?id=7";
        info.pendingAction = "pop_up:local3";
        PushDataHandler.Holder.INSTANCE.handleMessage(info);
        // handleMessage strips the "pop_up:" prefix from pendingAction, leaving "local3". The
        // notification shown later keeps a subType that starts with "pop_up".
        assertEquals("local3", info.pendingAction);
        assertNull(shadowOf(app).getNextStartedActivity());

        // No country chosen yet: screen-on is ignored.
        CountryManager.prefs.edit().clear().commit();
        // Two seconds of main-looper time run after each screen-on, so any delayed start would
        // have happened before the check.
        new ReportReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once a country code is stored, the same screen-on starts the waiting pop-up.
        CountryManager.prefs.edit().putString("country", "gh").commit();
        new ReportReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fentedex.news.fcm.BlockUpNotificationActivity", popup.getComponent().getClassName());
        // The default of true means this passes only if the extra is present and false, so the
        // full pop-up is shown rather than the mini one.
        assertFalse(popup.getBooleanExtra("extra_mini_popup", true));
        NotificationInfo shown = popup.getParcelableExtra("notification_info");
        assertEquals(info.url, shown.url);
        assertTrue(shown.subType.startsWith("pop_up"));
        // Showing the pop-up consumes it, and PushDataHandler no longer holds a pending
        // notification.
        assertNull(PushDataHandler.Holder.INSTANCE.pending);
    }
}
