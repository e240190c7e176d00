package com.transsion.push.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.base.BaseApplication;

import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.ServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushBroadcastReceiversTest {
    private final Application app = (Application) BaseApplication.getContext();

    private static void runJobs() {
        shadowOf(ServiceUtils.getHandler().getLooper()).idle();
    }

    @Test
    public void relayedMessageIsShownAndItsClickOpensTheLink() {
        String message = "{\"messageId\":6001,\"type\":1,\"notiTitle\":\"Hi\",\"notiOpenType\":2,\"notiOpenContent\":\"https://example.com/n\"}";
        HandlerBroadcastReceiver receiver = new HandlerBroadcastReceiver();
        receiver.onReceive(app, new Intent("tpush.intent.action.TPUSH_MSG_RECEIVER").putExtra("message", message));
        runJobs();
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6001));

        receiver.onReceive(app, new Intent(app.getPackageName() + ".push.action").putExtra("message", message));
        assertEquals("https://example.com/n", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void alarmSyncsAndReportsOnlyWhenDue() {
        SharedPreferences prefs = app.getSharedPreferences("sp_push", 0);
        Tracker.getInstance().trackClick(1);
        TimerBroadcastReceiver receiver = new TimerBroadcastReceiver();
        receiver.onReceive(app, new Intent("tpush.intent.action.PUSH_ALARM"));
        runJobs();
        long synced = prefs.getLong("push_active_time", 0);
        assertTrue(synced > 0);
        assertTrue(Tracker.getInstance().events.isEmpty());

        Tracker.getInstance().trackClick(2);
        receiver.onReceive(app, new Intent("tpush.intent.action.PUSH_ALARM"));
        runJobs();
        assertEquals(synced, prefs.getLong("push_active_time", 0));
        assertEquals(1, Tracker.getInstance().events.size());
    }
}
