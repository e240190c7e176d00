/*
 * Opens the short-video pager from the explore grid through the grid and play helpers, then checks
 * three behaviours of the first page. The first is the swipe tip, shown only on the first play.
 * The second is the dialog shown when the network is gone. The third is the author name's dialog,
 * which opens another app or its store page. Each helper waits for a known title before it
 * returns, so every test starts from a loaded grid and a loaded first page.
 */
package com.fentedex.news.lannetro.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.lannetro.detail.LannetroDetailHolder;
import app.network.LocalBackend;
import app.rx.SharedPrefsHelper;
import com.fentedex.news.explore.LannetroActivity;
import com.fentedex.news.vskit.fragment.LannetroListFragment;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video pager's first-play tip (shown once) and its dialog when a video cannot be loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LannetroPlayTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The explore grid of short videos, as its explore tile starts it, with the videos shown. */
    private static LannetroListFragment grid() throws Exception {
        Activity explore = Robolectric.buildActivity(Activity.class).setup().get();
        LannetroActivity.start(explore);
        LannetroActivity grid = LocalBackend.started(LannetroActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(grid.getWindow().getDecorView()).contains("Kente weaving in Bonwire"));
        return (LannetroListFragment) grid.getSupportFragmentManager().findFragmentById(R.id.view_content);
    }

    /** Taps the grid's first video and returns the pager it opens. */
    private static LannetroDetailsActivity play(LannetroListFragment grid) throws Exception {
        // The same grid can be played more than once, as the tip test does after finishing the
        // first pager.
        grid.recyclerView.getChildAt(0).performClick();
        LannetroDetailsActivity pager = LocalBackend.started(LannetroDetailsActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(pager.getWindow().getDecorView()).contains("Sunset dance on Labadi beach"));
        return pager;
    }

    @Test
    public void theFirstPlayTipsToSwipeUpOnceAndATouchClosesIt() throws Exception {
        LannetroListFragment grid = grid();
        LannetroDetailsActivity pager = play(grid);
        assertTrue(pager.tipPopup.isShowing());
        assertEquals("Swipe up for the next video", ((TextView) pager.tipPopup.getContentView().findViewById(R.id.tvb)).getText().toString());
        // The preference reads false despite a default of true, so the tip has already recorded
        // itself as shown while the popup is still up.
        assertFalse(SharedPrefsHelper.getNewsPrefs().getBoolean("lannetro_tip_1", true));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the popup's root view is enough to dismiss it; no up
        // event follows.
        pager.tipPopup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(pager.tipPopup.isShowing());

        pager.finish();
        // On the second play the preference is already false, so the pager never creates the popup
        // and the field stays null.
        assertNull(play(grid).tipPopup);
    }

    @Test
    public void aVideoThatCannotLoadOffersRetryAndCancelPausesIt() throws Exception {
        LannetroListFragment grid = grid();
        // the connection drops before the video is opened
        shadowOf((ConnectivityManager) grid.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LannetroDetailsActivity pager = play(grid);
        LannetroDetailHolder holder = (LannetroDetailHolder) pager.recyclerView.getChildViewHolder(pager.recyclerView.getChildAt(0));
        // The dialog appears later, so the wait covers both the holder's confirm dialog and the
        // Dialog inside it.
        LocalBackend.waitFor(() -> holder.confirmDialog != null && holder.confirmDialog.getDialog() != null);
        AlertDialog dialog = (AlertDialog) holder.confirmDialog.getDialog();
        String screen = LocalBackend.texts(dialog.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[The video could not be loaded]") && screen.contains("[Retry]"));

        // The negative button is the cancel choice; idling the main looper lets the dismissal, and
        // the pause it leads to, run before the checks.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, holder.pauseIcon.getVisibility());
        assertFalse(holder.playerController.player.getPlayWhenReady());
    }

    @Test
    public void theAuthorOffersTheLannetroAppOrItsStorePage() throws Exception {
        LannetroDetailsActivity pager = play(grid());
        LannetroDetailHolder holder = (LannetroDetailHolder) pager.recyclerView.getChildViewHolder(pager.recyclerView.getChildAt(0));
        // Waiting for playback first means the later not-playing check shows that the dialog
        // itself paused the video.
        LocalBackend.waitFor(() -> holder.playerController.isPlaying());
        // The first round runs with no such app and the second registers it, so the order matters,
        // since the registration stays for the rest of the test.
        for (boolean installed : new boolean[]{false, true}) {
            if (installed) {
                android.content.ComponentName app = new android.content.ComponentName("com.yomobigroup.chat", "com.yomobigroup.chat.Main");
                // An activity with a MAIN/LAUNCHER filter lets the package manager find a launch
                // activity for the package, which the positive choice then starts.
                shadowOf(pager.getPackageManager()).addActivityIfNotPresent(app);
                android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
                launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
                shadowOf(pager.getPackageManager()).addIntentFilterForActivity(app, launcher);
            }
            // past the app's guard against taps in quick succession
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            holder.nameText.performClick();
            pager.getSupportFragmentManager().executePendingTransactions();
            // The dialog fragment is looked up by the tag "change_language", as the code has it,
            // after the pending transactions have run.
            AlertDialog dialog = (AlertDialog) ((androidx.fragment.app.DialogFragment) pager.getSupportFragmentManager()
                    .findFragmentByTag("change_language")).getDialog();
            assertTrue(LocalBackend.texts(dialog.getWindow().getDecorView()).contains("[Open the Lannetro app to see more from this author?]"));
            assertFalse(holder.playerController.isPlaying());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.content.Intent opened = shadowOf(pager).getNextStartedActivity();
            // With the app installed, the started intent names its launcher class and carries no
            // data; without it, the intent has no component and its data is the store page for the
            // package.
            assertEquals(installed ? "com.yomobigroup.chat.Main" : null,
                    opened.getComponent() == null ? null : opened.getComponent().getClassName());
            assertEquals(installed ? null : "market://details?id=com.yomobigroup.chat", opened.getDataString());
        }
        // closing the dialog leaves the video paused, as it was while the dialog was open
        assertEquals(View.VISIBLE, holder.pauseIcon.getVisibility());
    }
}
