/*
 * Runs PullNotificationTask against the shared push data handler and checks which pulled items
 * reach the shadow notification manager. The remote config default for pull_max_count sets how
 * many new items one run may show. Items whose url the handler has already marked as processed are
 * skipped, and each item that is shown gets its url marked. The handler is a singleton, so it is
 * cleared before every test.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.base.BaseApplication;

import com.fentedex.news.fcm.NotificationInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullNotificationTaskTest {

    /**
     * Shared singleton; without clear() in the setup method, processed urls from one test would
     * carry into the next.
     */
    private final PushDataHandler handler = PushDataHandler.Holder.INSTANCE;
    private NotificationManager manager;

    @Before
    public void fresh() {
        handler.clear();
        manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static NotificationInfo item(String id) {
        NotificationInfo info = new NotificationInfo();
        info.url = "morebuzz://news_article_detail?id=" + id;
        info.title = "title " + id;
        info.message = "message " + id;
        return info;
    }

    private void run(long max, List<NotificationInfo> items) throws Exception {
        // Only the default for pull_max_count is set, and that default is the limit the task
        // applies in these tests.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("pull_max_count", (Object) max));
        // Off the main thread, as the handled items are saved to the database.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(new PullNotificationTask(handler, items)).get();
    }

    @Test
    public void newItemsUpToTheLimitReachTheNotificationBar() throws Exception {
        // Item 1 counts as handled before the run, so with a limit of 2 the task shows items 2 and
        // 3 and leaves item 4.
        handler.markProcessed(item("1").url);
        List<NotificationInfo> items = new ArrayList<>();
        for (String id : new String[]{"1", "2", "3", "4"}) {
            items.add(item(id));
        }
        // Item 3's message id, 99, must come back on its tap intent.
        items.get(2).msgId = 99L;
        run(2, items);

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        assertTrue(handler.isProcessed(item("3").url));
        assertTrue(!handler.isProcessed(item("4").url));
        // Notification order is not relied on; the one titled "title 3" is picked out by its
        // title.
        Intent tap = shadowOf(shown.get(shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("title 3") ? 0 : 1)
                .contentIntent).getSavedIntent();
        assertEquals("com.fentedex.news.activity.SplashActivity", tap.getComponent().getClassName());
        assertEquals(item("3").url, tap.getStringExtra("url"));
        assertEquals(99L, tap.getLongExtra("transsionMsgId", 0));

        // The same items again: all handled already, nothing new is shown.
        run(2, items.subList(0, 3));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aLimitOfZeroStillHandlesTheFirstNewItem() throws Exception {
        // Limit 0 with items 5 and 6 still gives one notification.
        run(0, new ArrayList<>(java.util.Arrays.asList(item("5"), item("6"))));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Item 5, the first in the list, is the one taken.
        assertTrue(handler.isProcessed(item("5").url));
    }
}
