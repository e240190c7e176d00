/*
 * Follows a short video from the explore grid into the full-screen pager and checks the pager's
 * like, share and comment buttons. The grid is started from a plain host activity, and its intent
 * is captured. The intent from the grid's tap is written to a Parcel and read back before the
 * pager is built from it. A like is checked on the pager's counter, in the local backend's posts
 * and in the grid fragment's own video list, so the pager's changes are seen to reach the grid.
 */
package com.fentedex.news.lannetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.lannetro.detail.LannetroDetailHolder;
import app.network.LocalBackend;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.explore.LannetroActivity;
import com.fentedex.news.vskit.fragment.LannetroListFragment;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.network.LocalBackend.texts;

/** Short videos: the grid of the explore screen, a tap opens the full-screen pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LannetroDetailsActivityTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theGridOpensThePagerWhereAVideoIsLiked() throws Exception {
        Activity explore = Robolectric.buildActivity(Activity.class).setup().get();
        LannetroActivity.start(explore);
        LannetroActivity grid = Robolectric.buildActivity(LannetroActivity.class, shadowOf(explore).getNextStartedActivity()).setup().get();
        View root = grid.getWindow().getDecorView();
        LocalBackend.await("grid shown", () -> texts(root).contains("Street food in Osu"));
        // The grid fragment sits in the view_content container; its adapter's list is read later
        // to see the pager's changes.
        LannetroListFragment fragment = (LannetroListFragment) grid.getSupportFragmentManager().findFragmentById(R.id.view_content);
        fragment.recyclerView.getChildAt(0).performClick();
        // the videos go over the parcel, as between screens on a device
        Parcel parcel = Parcel.obtain();
        shadowOf(grid).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; without it the read would start at the
        // end of the written data.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        LannetroDetailsActivity pager = Robolectric.buildActivity(LannetroDetailsActivity.class, intent).setup().get();
        View page = pager.getWindow().getDecorView();
        LocalBackend.await("pager shown", () -> texts(page).contains("Sunset dance on Labadi beach"));
        // The holder of the first child is the page shown first, the video just waited for.
        LannetroDetailHolder holder = (LannetroDetailHolder) pager.recyclerView.getChildViewHolder(pager.recyclerView.getChildAt(0));

        holder.likeButton.performClick();
        // One tap takes the counter to 10; the same value must appear as the backend's first post
        // likeCount (a string) and as likeNum of the grid's first video.
        LocalBackend.await("like counted", () -> holder.likeCountText.getText().toString().equals("10"));
        assertEquals("10", server.backend.data.getAsJsonArray("posts").get(0).getAsJsonObject().get("likeCount").getAsString());
        assertEquals(10, fragment.videoAdapter.videoList.get(0).likeNum);

        holder.itemView.findViewById(R.id.iv_share).performClick();
        // The share count reads 1 straight after the tap, but the grid's shareNum is checked only
        // after the main looper runs its pending tasks, so that update comes through a posted
        // task.
        assertEquals("1", holder.shareCountText.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.videoAdapter.videoList.get(0).shareNum);

        holder.itemView.findViewById(R.id.iv_comment).performClick();
        // Showing the comment sheet is a fragment transaction; running the pending ones makes the
        // sheet findable by its tag at once.
        pager.getSupportFragmentManager().executePendingTransactions();
        CommnetListDialogFragment sheet = (CommnetListDialogFragment) pager.getSupportFragmentManager().findFragmentByTag("vskitcommentdialog");
        // The sheet's texts are in its dialog's own window, not in the pager's.
        LocalBackend.await("comments shown", () -> texts(sheet.getDialog().getWindow().getDecorView()).contains("[Great moves!]"));
    }
}
