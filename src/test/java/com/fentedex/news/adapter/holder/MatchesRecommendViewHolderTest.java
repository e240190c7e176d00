/*
 * Checks that binding a match card twice, as happens when a holder is reused for another list
 * item, leaves exactly one item decoration on its inner recommendation list. The holder needs a
 * real activity and a fragment attached to it, so both are built before the card layout is
 * inflated.
 */
package com.fentedex.news.adapter.holder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchesRecommendViewHolderTest {

    @Test
    public void aRecycledMatchCardKeepsOneSpacing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it is already added when the holder
        // receives it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
        MatchesRecommendViewHolder holder = new MatchesRecommendViewHolder(activity, fragment,
                LayoutInflater.from(activity).inflate(R.layout.item_matches_for_you, null, false));
        holder.data = new ListArticle();
        holder.data.footballMatch = new Match();
        holder.bindContent();
        // A second article with its own empty match makes the holder bind again, as it would for a
        // new list item.
        holder.data = new ListArticle();
        holder.data.footballMatch = new Match();
        holder.bindContent();
        // One decoration after two binds shows that bindContent does not add a spacing decoration
        // on every call.
        assertEquals(1, holder.recommendRecyclerView.getItemDecorationCount());
    }
}
