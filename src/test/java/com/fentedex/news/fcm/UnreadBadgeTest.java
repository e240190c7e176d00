/*
 * Starts the main screen on a local backend with an empty notification table, opens History from
 * it, goes into Messages and comes back, checking the dots along the way. The activities the app
 * starts are built by hand from their intents, so the test drives their lifecycles itself. History
 * is paused while Messages is open and resumed afterwards. The main screen only gets History's
 * result when receiveResult delivers it.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.network.LocalBackend;
import app.push.PushDataHandler;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.MessageActivity;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.history.ReadHistoryActivity;
import com.transsnet.news.more.gh.R;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The History screen's Messages entry opens the pushes received; unread ones put a dot on it and, back on the main screen, on History. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend();
        // The delete runs on a separate thread and get() waits for it, so the table is empty
        // before the main screen starts.
        Executors.newSingleThreadExecutor().submit(() ->
                DBManager.getInstance(BaseApplication.instance).notificationDao().deleteAllItems()).get();
        // Clears the push handler too, so no push held from an earlier test counts as unread.
        PushDataHandler.Holder.INSTANCE.clear();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void unreadPushesMarkMessagesAndHistory() throws Exception {
        MainActivity main = server.startMain();
        main.findViewById(R.id.history_container).performClick();
        // History is started for a result. peek leaves the request queued, so receiveResult can
        // match it later.
        Intent opened = shadowOf(main).peekNextStartedActivityForResult().intent;
        ActivityController<ReadHistoryActivity> history = Robolectric.buildActivity(ReadHistoryActivity.class, opened).setup();
        View dot = history.get().findViewById(R.id.iv_messages_dot);

        history.get().findViewById(R.id.tv_history_messages).performClick();
        // Pausing History here and resuming it after Messages closes mirrors what the system does
        // when one screen covers another.
        history.pause();
        MessageActivity messages = LocalBackend.started(MessageActivity.class);
        RecyclerView rows = messages.findViewById(R.id.rv_notification_list);
        // At least two message rows must have loaded before Messages is closed.
        LocalBackend.waitFor(() -> rows.getChildCount() >= 2);
        messages.finish();
        history.resume();
        LocalBackend.waitFor(() -> dot.getVisibility() == View.VISIBLE);

        // Index 2 of the relative compound drawables is the end drawable. History on the main
        // screen has none until History's result comes back.
        assertNull(main.historyText.getCompoundDrawablesRelative()[2]);
        history.get().finish();
        // The result is RESULT_CANCELED with no data, yet the dot appears, so the main screen
        // rechecks on any return from History.
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertNotNull(main.historyText.getCompoundDrawablesRelative()[2]);
        // Takes History through to destroy, so it does not stay alive after the test.
        history.pause().stop().destroy();
    }
}
