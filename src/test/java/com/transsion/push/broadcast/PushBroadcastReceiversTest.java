/*
 * Drives the push broadcast receivers through the real broadcast path. send delivers an intent to
 * the app's own package and runs the main looper, and runJobs then drains the looper of
 * ServiceUtils' handler. One test relays a message into a notification whose tap opens its link.
 * The other sends the push alarm twice: the first syncs and reports, and the second, right after,
 * does neither.
 */
package com.transsion.push.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.base.BaseApplication;

import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.ServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushBroadcastReceiversTest {
    private final Application app = (Application) BaseApplication.getContext();

    /** The broadcast as the system delivers it: to the receivers whose filters take it, no receiver named. */
    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        // Idling the main looper runs each matching receiver's onReceive before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runJobs() {
        // The receivers post their work to this handler, so its looper must be idled before the
        // test looks for the results.
        shadowOf(ServiceUtils.getHandler().getLooper()).idle();
    }

    @Test
    public void relayedMessageIsShownAndItsClickOpensTheLink() throws Exception {
        // messageId 6001 is the notification id looked up below, and notiOpenContent is the link
        // the tap must open.
        String message = "{\"messageId\":6001,\"type\":1,\"notiTitle\":\"Hi\",\"notiOpenType\":2,\"notiOpenContent\":\"https://example.com/n\"}";
        send(new Intent("tpush.intent.action.TPUSH_MSG_RECEIVER").putExtra("message", message));
        runJobs();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6001);
        assertNotNull(shown);

        // a tap sends the notification's broadcast (<package>.push.action) back to the receiver
        shown.contentIntent.send();
        // The tap's pending broadcast reaches the receiver only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/n", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void alarmSyncsAndReportsOnlyWhenDue() {
        SharedPreferences prefs = app.getSharedPreferences("sp_push", 0);
        // One queued click event, which the due alarm reports and clears.
        Tracker.getInstance().trackClick(1);
        send(new Intent("tpush.intent.action.PUSH_ALARM"));
        runJobs();
        long synced = prefs.getLong("push_active_time", 0);
        // The first alarm is due, so it stores a nonzero push_active_time.
        assertTrue(synced > 0);
        assertTrue(Tracker.getInstance().events.isEmpty());

        Tracker.getInstance().trackClick(2);
        send(new Intent("tpush.intent.action.PUSH_ALARM"));
        runJobs();
        // Straight after the first sync the alarm is not due, so the stored time is unchanged and
        // the second click stays queued.
        assertEquals(synced, prefs.getLong("push_active_time", 0));
        assertEquals(1, Tracker.getInstance().events.size());
    }
}
