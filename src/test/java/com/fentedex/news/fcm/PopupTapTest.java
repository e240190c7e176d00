/*
 * Drives a pop-up push end to end. A JSON push is broadcast to the app's own package, and the app
 * must start BlockUpNotificationActivity. The test then builds that activity from the captured
 * intent and taps its buttons. The Before step sets up what this path needs: an empty notification
 * table, an empty push handler, overlay permission, a saved country and an interactive screen. The
 * After step clears the saved country again. Database work goes through db, which runs the query
 * on a fresh single-thread executor and blocks until it finishes, so DAO calls never run on the
 * test's main thread.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import app.base.BaseApplication;
import app.country.CountryManager;
import app.network.LocalBackend;
import app.push.PushDataHandler;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.data.DBManager;
import com.google.gson.Gson;
import com.transsnet.news.more.gh.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** A pop-up push over other apps: Read opens the article on the main screen and marks the push read; Other news opens the app's For You. */
@RunWith(RobolectricTestRunner.class)
public class PopupTapTest {

    @Before
    public void noPushesYet() throws Exception {
        db(() -> {
            // Clears the table so the unread counts below start from 0 and count only this test's
            // pushes.
            DBManager.getInstance(BaseApplication.instance).notificationDao().deleteAllItems();
            return null;
        });
        PushDataHandler.Holder.INSTANCE.clear();
        // Overlay permission and an interactive screen are set here so the arriving push takes the
        // pop-up path this test expects.
        ShadowSettings.setCanDrawOverlays(true);
        CountryManager.saveCountry("gh", "en");
        shadowOf((PowerManager) BaseApplication.instance.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
    }

    @After
    public void firstRunAgain() {
        // commit() writes synchronously, so the next test starts with no saved country.
        CountryManager.prefs.edit().clear().commit();
    }

    private static <T> T db(Callable<T> query) throws Exception {
        // Each call makes a new executor and waits on get(). A failure inside the query comes back
        // wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /**
     * Checked failures are wrapped in AssertionError so this method can be used inside the polling
     * lambdas given to LocalBackend.waitFor.
     */
    private static int unread() {
        try {
            return db(() -> DBManager.getInstance(BaseApplication.instance).notificationDao().getNoReadCount());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The pop-up the app starts for a pop-up push that arrives (at the app's push receiver) while the screen is on. */
    private static BlockUpNotificationActivity popUp(String id) throws Exception {
        Map<String, String> push = new HashMap<>();
        // Type "1" with subType "pop_up" is the combination that makes the app show the pop-up
        // rather than a plain notification.
        push.put("type", "1");
        push.put("subType", "pop_up");
        push.put("title", "Black Stars name squad for the qualifiers");
        push.put("url", "morebuzz://news_article_detail?id=" + id);
        // setPackage limits the broadcast to this app's receivers. The push map travels as a
        // single JSON string extra.
        BaseApplication.instance.sendBroadcast(new Intent("com.fentedex.news.ACTION_PUSH_RECEIVED")
                .setPackage(BaseApplication.instance.getPackageName()).putExtra("EXTRA_PUSH_DATA", new Gson().toJson(push)));
        // The pop-up is started from the application context, so its intent is looked for on the
        // application's shadow. The peek leaves it queued for the get below.
        LocalBackend.waitFor(() -> shadowOf(BaseApplication.instance).peekNextStartedActivity() != null);
        Intent shown = shadowOf(BaseApplication.instance).getNextStartedActivity();
        assertEquals(BlockUpNotificationActivity.class.getName(), shown.getComponent().getClassName());
        // The pop-up is built from the very intent the app produced, so its extras carry the push
        // that was just sent.
        return Robolectric.buildActivity(BlockUpNotificationActivity.class, shown).setup().get();
    }

    @Test
    public void readOpensTheArticleAndOtherNewsTheApp() throws Exception {
        BlockUpNotificationActivity popUp = popUp("a3");
        assertEquals("Black Stars name squad for the qualifiers", ((TextView) popUp.findViewById(R.id.tv_title)).getText().toString());
        // The push is stored as unread asynchronously. Waiting for the count of 1 first makes the
        // later drop to 0 prove that Read marked it.
        LocalBackend.waitFor(() -> unread() == 1);
        popUp.findViewById(R.id.tv_read).performClick();
        Intent article = shadowOf(popUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), article.getComponent().getClassName());
        // Read appends isPush=true to the push's url: "...?id=a3" becomes "...?id=a3&isPush=true".
        assertEquals("morebuzz://news_article_detail?id=a3&isPush=true", article.getDataString());
        assertTrue(popUp.isFinishing());
        // Marking the push as read also happens off the test thread, so the count is polled.
        LocalBackend.waitFor(() -> unread() == 0);

        // A second push goes through the same broadcast path; the unread count was 0 before it
        // arrived.
        BlockUpNotificationActivity other = popUp("a4");
        other.findViewById(R.id.tv_other_news).performClick();
        Intent app = shadowOf(other).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), app.getComponent().getClassName());
        // These are the values the Other news button puts on the splash intent; an absent
        // navigation extra would read as the default 0 and fail.
        assertEquals(1, app.getIntExtra("DEFAULT_NAVIGATION_ITEM", 0));
        assertEquals("for_you", app.getStringExtra("default_channel_item"));
        assertTrue(other.isFinishing());
    }
}
