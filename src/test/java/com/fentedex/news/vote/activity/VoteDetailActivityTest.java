/*
 * Opens a vote through a feed card with AppUtils.openArticle, builds VoteDetailActivity from the
 * started intent and taps an option against a LocalBackend. Screen text is read as bracketed
 * entries in layout order, and the backend's stored votes array is read after the tap to confirm
 * the selection and the count were saved.
 */
package com.fentedex.news.vote.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.helper.AppUtils;
import app.network.LocalBackend;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.fragment.VoteDetailFragment;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.network.LocalBackend.texts;

/** A vote card opens the vote; a tap on an option sends the vote and the shares are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VoteDetailActivityTest {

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
    public void aVoteIsSentAndItsResultShown() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle card = new ListArticle();
        // Style 600 with a voteVO whose id is v1 is what routes this card to the vote page, as the
        // built activity shows.
        card.showStyle = 600;
        card.voteVO = new VoteData();
        card.voteVO.id = "v1";
        AppUtils.openArticle(feed, card);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        VoteDetailActivity activity = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Before voting, the question carries the Tap to vote hint and the options show no shares.
        LocalBackend.await("vote shown", () -> texts(root).contains("[Should the bridge carry a bus lane?(Tap to vote)][Yes][No]"));

        VoteDetailFragment fragment = (VoteDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.vote_content);
        RecyclerView options = fragment.optionList;
        // Child 1 of the option list is the second option, No, which the backend stores under id
        // o2.
        options.getChildAt(1).performClick();
        // The wait accepts either split of shares; the assertion below then requires 60% and 40%,
        // which with No at two votes means five in all and three for Yes.
        LocalBackend.await("result shown", () -> texts(root).contains("[Yes][75%][No][25%]") || texts(root).contains("[Yes][60%][No][40%]"));
        String screen = texts(root);
        assertTrue(screen, screen.contains("[Should the bridge carry a bus lane?][Yes][60%][No][40%]"));
        // The first stored vote is read back: its second option's count is now 2, and selectId
        // records o2.
        JsonObject vote = server.backend.data.getAsJsonArray("votes").get(0).getAsJsonObject();
        assertEquals(2, vote.getAsJsonArray("options").get(1).getAsJsonObject().get("count").getAsInt());
        assertEquals("o2", vote.get("selectId").getAsString());
    }
}
