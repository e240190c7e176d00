/*
 * Starts MainActivity against a local backend seeded with two channels and six cards of different
 * showStyles, then walks the cards channel's feed in order. For each card it scrolls to its
 * position, checks the title text, and checks that a tap starts the activity for that kind of
 * card. It ends by voting on the vote card and waiting for the shares to appear on the card
 * itself. All of this is asynchronous, so each step waits through waitFor or awaitText instead of
 * asserting at once.
 */
package com.fentedex.news.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.ChannelManager;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import app.network.LocalBackend;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each kind of card in a channel's feed shows its item, and a tap opens the screen of its kind; a vote on the vote card shows its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FeedCardsTest {

    /**
     * Two options with 2 and 0 votes. The card's voteVO and the votes list both use them, so both
     * sides start with the same counts for vote v1.
     */
    private static final String OPTIONS = "[{\"optionId\": \"o1\", \"content\": \"Hearts\", \"count\": 2}, {\"optionId\": \"o2\", \"content\": \"Kotoko\", \"count\": 0}]";
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        // The order c1 to c6 fixes the feed positions used below, with position 4 holding the vote
        // card.
        server = new LocalBackend(JsonParser.parseString("{\"channels\": ["
                + "{\"channelId\": \"for_you\", \"channelName\": \"For You\", \"lock\": true, \"show\": true},"
                + "{\"channelId\": \"cards\", \"channelName\": \"Cards\", \"show\": true}], \"articles\": ["
                + "{\"id\": \"c1\", \"channelId\": \"cards\", \"showStyle\": 1, \"title\": \"Single picture story\", \"imgUrls\": [\"\"]},"
                + "{\"id\": \"c2\", \"channelId\": \"cards\", \"showStyle\": 5, \"title\": \"A post from the market\", \"publisher\": {\"name\": \"Ama\", \"authorId\": \"u1\"}},"
                + "{\"id\": \"c3\", \"channelId\": \"cards\", \"showStyle\": 400, \"audioVO\": {\"id\": \"p1\", \"title\": \"Morning podcast\", \"audioTime\": 60000, \"postTime\": \"1765800000000\"}},"
                + "{\"id\": \"c4\", \"channelId\": \"cards\", \"showStyle\": 9, \"title\": \"t\", \"specialCoverageVO\": {\"id\": \"sc1\", \"title\": \"Election special\"}},"
                + "{\"id\": \"c5\", \"channelId\": \"cards\", \"showStyle\": 600, \"voteVO\": {\"id\": \"v1\", \"title\": \"Who wins the league?\", \"status\": 1, \"options\": " + OPTIONS + ", \"publisher\": {\"name\": \"Sports Desk\"}}},"
                + "{\"id\": \"c6\", \"channelId\": \"cards\", \"showStyle\": 201, \"videos\": [{\"id\": \"vd1\", \"title\": \"Goal of the month\", \"coverUrls\": [\"\"], \"publisher\": {\"name\": \"Sports Desk\"}}]}"
                + "], \"votes\": [{\"id\": \"v1\", \"title\": \"Who wins the league?\", \"status\": 1, \"options\": " + OPTIONS + "}]}").getAsJsonObject(), false);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void eachCardShowsItsItemAndOpensItsScreenAndAVoteOnTheVoteCardShowsTheShares() throws Exception {
        ChannelItem.setChannelItems(null);
        ChannelManager.getInstance().fetchChannels();
        // Continues only once the fetched channel list holds exactly one item, before the activity
        // that reads it is built.
        waitFor(() -> ChannelItem.getChannelItems().size() == 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.homeFragment.viewPager.setCurrentItem(2);
        NewsFragment hot = (NewsFragment) activity.homeFragment.fragments.get(2);
        // Waits until the first channel page's presenter holds more than six items, so every card
        // position from 0 to 5 can be bound.
        waitFor(() -> hot.pagerAdapter != null && hot.pagerAdapter.getFragmentAt(0) instanceof ArticleListFragment
                && ((ArticleListFragment) hot.pagerAdapter.getFragmentAt(0)).presenter.getItemCount() > 6);
        // the channel list is fetched again some seconds after the start and the page's list may be built anew: read it each time
        java.util.function.Supplier<RecyclerView> list = () -> ((ArticleListFragment) hot.pagerAdapter.getFragmentAt(0)).articleRecycler;

        // titles[i] and opens[i] pair with feed position i. The special card is checked for its
        // coverage title, not its own title t, and the podcast and vote cards for the titles
        // inside audioVO and voteVO.
        String[] titles = {"Single picture story", "A post from the market", "Morning podcast", "Election special", "Who wins the league?", "Goal of the month"};
        Class<?>[] opens = {NewsDetailActivity.class, MicroBlogDetailActivity.class, PodcastDetailActivity.class,
                SpecialTopicActivity.class, VoteDetailActivity.class, RelatedVideoActivity.class};
        for (int i = 0; i < titles.length; i++) {
            int position = i;
            // Scrolling only asks for a layout, so the request is repeated until a holder is bound
            // at that position.
            waitFor(() -> {
                list.get().scrollToPosition(position);
                return list.get().findViewHolderForAdapterPosition(position) != null;
            });
            View card = list.get().findViewHolderForAdapterPosition(position).itemView;
            assertTrue(titles[i] + " in " + texts(card), texts(card).contains(titles[i]));
            card.performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each tap is
            // checked against its own start.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(titles[i], opens[i].getName(), opened.getComponent().getClassName());
        }

        // a vote on the vote card shows each option's share there
        waitFor(() -> {
            list.get().scrollToPosition(4);
            return list.get().findViewHolderForAdapterPosition(4) != null;
        });
        // Voting for Kotoko raises its 0 to 1, giving 2 against 1 out of 3: Hearts at 2/3 shows as
        // 67% and Kotoko at 1/3 as 33%.
        LocalBackend.click(list.get().findViewHolderForAdapterPosition(4).itemView, "Kotoko");
        // The holder is looked up again on each check because the list may be rebuilt while
        // waiting.
        LocalBackend.awaitText(() -> texts(list.get().findViewHolderForAdapterPosition(4).itemView),
                shown -> shown.contains("[Who wins the league?][Hearts][67%][Kotoko][33%]"));
    }
}
