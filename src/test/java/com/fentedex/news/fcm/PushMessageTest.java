/*
 * Feeds a data-only RemoteMessage straight to MessageService.onMessageReceived and waits for the
 * notification the service posts. It then replays the notification's content intent into
 * SplashActivity to see where a tap leads. A LocalBackend is started before each test and stopped
 * after it, so the splash can talk to a server while it decides what to open.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.base.BaseApplication;
import app.network.LocalBackend;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A data push handed to the app's messaging service as Firebase does becomes a notification; its
 * tap opens the splash, which opens the main screen on the push's link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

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
    public void pushBecomesANotificationWhoseTapOpensItsLink() throws Exception {
        String link = "morebuzz://news_article_detail?id=a1";
        // create() runs the service's onCreate before the message is handed to it, in the order
        // the system would use.
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        // The message has no notification block; title, message and url travel only as data pairs,
        // and the service must map them onto the notification's title and text.
        service.onMessageReceived(new RemoteMessage.Builder("news@fcm").addData("type", "1")
                .addData("title", "Accra opens its new harbour bridge").addData("message", "The bridge opens to traffic today")
                .addData("url", link).build());

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is posted asynchronously, so the count is polled rather than read once.
        LocalBackend.await("notification", () -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Accra opens its new harbour bridge", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The bridge opens to traffic today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent returns the intent wrapped by the PendingIntent, so building
        // SplashActivity from it reproduces a tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // A one-slot array lets the lambda keep the intent it peeked, for the asserts after the
        // wait.
        Intent[] next = new Intent[1];
        LocalBackend.await("main screen", () -> (next[0] = shadowOf(splash).peekNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // On this path the link reaches MainActivity unchanged, with nothing appended to it.
        assertEquals(link, next[0].getDataString());
    }
}
