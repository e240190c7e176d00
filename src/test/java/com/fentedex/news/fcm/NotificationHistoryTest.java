/*
 * Robolectric tests for the message history screen, push storage and the push setting switches
 * against a LocalBackend. Database reads and clears are submitted to a single-thread executor, and
 * the test blocks on get() for the result. Setup empties the notification table and
 * PushDataHandler's holder so each test starts from nothing. Screens and storage change
 * asynchronously, so every check after an action polls with LocalBackend.await.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.network.LocalBackend;
import app.push.PushDataHandler;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.MessageActivity;
import com.fentedex.news.activity.MessageSettingActivity;
import com.fentedex.news.data.DBManager;
import com.google.firebase.messaging.RemoteMessage;
import com.transsnet.news.more.gh.R;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages screen lists the pushes the server sent, latest first, stored for later; a tap on
 * one marks it read and opens its link on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest {

    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend(false);
        // The database and the handled urls outlive a test (pushes of other tests too): each starts with none.
        Executors.newSingleThreadExecutor().submit(() ->
                DBManager.getInstance(BaseApplication.instance).notificationDao().deleteAllItems()).get();
        PushDataHandler.Holder.INSTANCE.clear();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void historyListsTheServersPushesAndOpensOne() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notification_list);
        // Rows come from the server asynchronously; at least two must be laid out before their
        // text is read.
        LocalBackend.await("rows", () -> list.getChildCount() >= 2);
        String shown = LocalBackend.texts(list);
        assertTrue(shown, shown.indexOf("[Cocoa farmers expect a record harvest]") >= 0);
        // Comparing positions in the joined text shows the cocoa push is listed above the derby
        // one, i.e. latest first.
        assertTrue(shown, shown.indexOf("[Cocoa farmers") < shown.indexOf("[Hearts of Oak win the derby]"));
        // Both pushes start unread.
        assertEquals(2, unread());

        // Clicks whichever laid-out row shows the cocoa title.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LocalBackend.texts(list.getChildAt(i)).contains("[Cocoa farmers expect a record harvest]")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The push's link reaches MainActivity as the intent's data.
        assertEquals("morebuzz://news_article_detail?id=a2", opened.getDataString());
        // Marking the row read is asynchronous, so the count is polled until it drops from 2 to 1.
        LocalBackend.await("read", () -> unread() == 1);
    }

    @Test
    public void aReceivedPushShowsInTheHistory() throws Exception {
        // The service is created directly and handed a message built with push data keys: type,
        // title, message and url.
        Robolectric.buildService(MessageService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("news@fcm").addData("type", "push").addData("title", "Kotoka airport opens a new terminal")
                        .addData("message", "Flights move on Monday").addData("url", "morebuzz://news_article_detail?id=a1").build());
        // Storing the push is asynchronous, so the database is polled for its title.
        LocalBackend.await("stored", () -> stored("Kotoka airport opens a new terminal"));

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notification_list);
        // Waits for the server's rows first, so the stored push is checked on a fully loaded list.
        LocalBackend.await("rows", () -> LocalBackend.texts(list).contains("[Hearts of Oak win the derby]"));
        assertTrue(LocalBackend.texts(list), LocalBackend.texts(list).contains("[Kotoka airport opens a new terminal]"));
    }

    @Test
    public void pushSwitchesShowTheServersSettingsAndKeepAChange() throws Exception {
        // Replaces the setup's server with one from the no-argument constructor before any screen
        // opens.
        server.stop();
        server = new LocalBackend();
        // Sets isPush on the first user in the backend's data before the settings screen loads it.
        server.backend.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("isPush", 4);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.iv_message_setting).performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class, opened).setup().get();
        // isPush 4: replies only
        LocalBackend.await("loaded", () -> settings.progressView.getVisibility() == View.GONE);
        assertFalse(settings.likeSwitch.isChecked());
        assertTrue(settings.replySwitch.isChecked());

        // Turning likes on is sent to the server; with likes and replies both on, the stored
        // isPush is expected to change from 4 to 1.
        settings.likeSwitch.performClick();
        LocalBackend.await("kept", () -> settings.progressView.getVisibility() == View.GONE);
        assertEquals(1, server.backend.data.getAsJsonArray("users").get(0).getAsJsonObject().get("isPush").getAsInt());
        // A second screen from the same intent reloads from the server, showing the change was
        // stored and not only kept on screen.
        MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class, opened).setup().get();
        LocalBackend.await("reloaded", () -> again.progressView.getVisibility() == View.GONE);
        assertTrue(again.likeSwitch.isChecked());
        assertTrue(again.replySwitch.isChecked());
    }

    /**
     * Checks all stored rows for an exact title match; any failure on the executor is rethrown as
     * an AssertionError so the test fails instead of hiding it.
     */
    private static boolean stored(String title) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> DBManager.getInstance(BaseApplication.instance)
                    .notificationDao().getData().stream().anyMatch(row -> title.equals(row.getTitle()))).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Unread count read the same way on a separate thread; exceptions become AssertionErrors.
     */
    private static int unread() {
        try {
            return Executors.newSingleThreadExecutor().submit(() ->
                    DBManager.getInstance(BaseApplication.instance).notificationDao().getNoReadCount()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
