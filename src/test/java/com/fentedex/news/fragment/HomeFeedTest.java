/*
 * Runs MainActivity under Robolectric against a LocalBackend whose JSON data a test may edit
 * before the app asks for it, or while the app is running. waitFor and awaitText poll until the
 * app's text, as read by texts, meets a condition, because feeds load asynchronously. The tests
 * cover For You, Hot's channel tabs, the cached page and offline articles, the preloaded articles,
 * refreshing when the network returns, likes, paging with load more and its retry, and related
 * articles after returning from an article. Several tests stop server.backend partway through so
 * that the app's next requests fail.
 */
package com.fentedex.news.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.ads.ChannelManager;
import app.feed.DefaultFeedPresenter;
import app.base.BaseApplication;
import app.rx.SharedPrefsHelper;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListOfflineArticle;
import com.fentedex.news.data.ListOfflineRepository;
import com.fentedex.news.adapter.holder.LoadingViewHolder;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.gh.R;
import com.fentedex.news.activity.MainActivity;
import app.network.LocalBackend;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed as the app starts it: MainActivity's home tab against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFeedTest {

    /**
     * Created fresh by startServer for each test and stopped by stopServer.
     */
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stopServer() throws Exception {
        // @After runs whether the test passed or failed, so the server is stopped either way, even
        // in tests that already stopped server.backend.
        server.stop();
    }

    @Test
    public void forYouShowsTheServersArticlesAndACardOpensItsArticle() throws Exception {
        // setup() takes the activity through create, start and resume, which starts the home tab's
        // first load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Black Stars name squad for the qualifiers"));
        // The card for a1 shows its title and source, then an empty text, then a count of 12.
        assertTrue(texts(root).contains("[Accra opens its new harbour bridge][Coast Daily][][12]"));

        // In fragments, index 1 is For You and index 2 is Hot.
        ForyouFragment forYou = (ForyouFragment) activity.homeFragment.fragments.get(1);
        forYou.articleRecycler.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the click fired without starting it, so its
        // extras can be read directly.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra("key_news_id"));
        assertEquals("for_you", opened.getStringExtra("channel_id"));
    }

    @Test
    public void hotShowsEachChannelsFeedInItsTab() throws Exception {
        // the channels the splash fetches from the server
        ChannelItem.setChannelItems(null);
        // The channels were cleared just before, so the size check that follows can pass only once
        // this asynchronous fetch has stored the server's two channels.
        ChannelManager.getInstance().fetchChannels();
        waitFor(() -> ChannelItem.getChannelItems().size() == 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 2 is Hot. Its tabs are named after the fetched channels, Sports and Business.
        activity.homeFragment.viewPager.setCurrentItem(2);
        NewsFragment hot = (NewsFragment) activity.homeFragment.fragments.get(2);
        waitFor(() -> texts(hot.getView()).contains("[Sports][Business]") && texts(hot.getView()).contains("Hearts of Oak win the derby"));
        // Hot's Sports feed must not include For You's article.
        assertFalse(texts(hot.getView()).contains("Accra opens"));

        // Tab 1 is the second channel, Business.
        hot.viewPager.setCurrentItem(1);
        // the channel's headlines over its articles
        waitFor(() -> texts(hot.getView()).contains("[Central bank holds its policy rate][Market Wire]")
                && texts(hot.getView()).contains("Cedi steadies against the dollar"));
    }

    @Test
    public void forYouKeepsItsLastPageAndFallsBackToOfflineArticlesWhenTheServerIsGone() throws Exception {
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(online.getWindow().getDecorView()).contains("Black Stars name squad"));
        // For You's last page is stored in the channel cache prefs under its channel id. Checking
        // the quoted ids "a1" and "a3" matches the ids as JSON strings rather than text that
        // merely contains them.
        String cached = SharedPrefsHelper.getChannelCachePrefs().getString("for_you", "");
        assertTrue(cached, cached.contains("\"a1\"") && cached.contains("\"a3\""));

        ListArticle kept = new ListArticle();
        kept.id = "o1";
        kept.title = "Kumasi market prices this week";
        ListOfflineArticle offline = new ListOfflineArticle(kept);
        offline.setCached(true);
        // The save runs on its own thread, and join waits for it, so the offline row exists before
        // the server goes down and the second start begins.
        Thread insert = new Thread(() -> ListOfflineRepository.get(BaseApplication.instance).save(offline));
        insert.start();
        insert.join();
        // Only the next start sees the stopped server. The first activity has already loaded.
        server.backend.stop();

        MainActivity offlineStart = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = offlineStart.getWindow().getDecorView();
        // The offline start must show the saved offline article together with a1, which comes from
        // the cached page.
        waitFor(() -> texts(home).contains("Kumasi market prices this week") && texts(home).contains("Accra opens its new harbour bridge"));
        // each offline article is shown once: the table hands it out and lets it go
        waitFor(() -> java.util.concurrent.CompletableFuture.supplyAsync(ListOfflineRepository.get(BaseApplication.instance)::getCount).join() == 0);
    }

    @Test
    public void aFirstStartWithNoServerShowsThePreloadedCardsAndACardOpensItsArticle() throws Exception {
        // With the backend stopped before the app first starts, no request succeeds, so every card
        // that appears has to come from the preloaded file.
        server.backend.stop();
        MainActivity main = server.startMain();
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);
        // the app's own articles for the build's country (assets/pre_load_news_8.json)
        LocalBackend.awaitText(() -> texts(forYou.articleRecycler), shown -> shown.contains("[Welcome to your news][News Desk]")
                && shown.contains("[Save stories to read offline]") && shown.contains("[Follow the topics you like]"));
        forYou.articleRecycler.getChildAt(0).performClick();
        // its page, from the same preloaded copy, with no server to ask
        NewsDetailActivity detail = LocalBackend.started(NewsDetailActivity.class);
        LocalBackend.awaitText(() -> texts(detail.getWindow().getDecorView()), shown -> shown.contains("[Welcome to your news][News Desk]"));
        // The check reads the article's body field directly, which shows that the body came from
        // the preloaded copy too.
        assertTrue(detail.article.body.contains("Pull down to refresh"));
    }

    @Test
    public void anEmptyForYouRefreshesItselfWhenTheNetworkComesBack() throws Exception {
        // getAsJsonArray returns the array held in the backend's data, so removing or adding
        // elements here changes the server's later answers.
        JsonArray articles = server.backend.data.getAsJsonArray("articles");
        // a first run (the app's preference store outlives a test); the server has nothing for For You yet
        ((app.rx.PreferenceStore) BaseApplication.getPreferences()).putBoolean("network_change_update_enabled", true);
        JsonArray forYou = new JsonArray();
        // The loop runs from the end so that remove(i) cannot shift elements it has not reached
        // yet. String.valueOf on a JsonPrimitive gives the string with its quotes, which is why
        // the comparison is against "\"for_you\"". An article with no channelId gives "null" and
        // stays in place.
        for (int i = articles.size() - 1; i >= 0; i--) {
            if ("\"for_you\"".equals(String.valueOf(articles.get(i).getAsJsonObject().get("channelId")))) {
                forYou.add(articles.remove(i));
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        // With no For You articles, the tab shows its empty message under the tab titles.
        LocalBackend.awaitText(() -> texts(home), shown -> shown.contains("[For You][Hot][No related content, try again later]"));

        // its articles come, and so does the network
        articles.addAll(forYou);
        // the feed lets the first three seconds (wall clock) after its start pass
        Thread.sleep(3100);
        // Called just before the broadcast, so that this broadcast reaches the feed.
        LocalBackend.resetDoubleTapGuard();
        // Sending CONNECTIVITY_ACTION through the activity is how the app is told that the network
        // has changed.
        main.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBackend.awaitText(() -> texts(home), shown -> shown.contains("Black Stars name squad for the qualifiers"));
    }

    @Test
    public void aLikeOnAPostsCardIsCountedOnTheCard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        // The post's card shows its title, author, a Follow button, an empty text, a date, a like
        // count of 3 and Repost.
        waitFor(() -> texts(home).contains("[Fresh kenkey at the harbour market this morning][Kofi][Follow][][Dec 15,2025][3][Repost]"));
        ViewGroup card = (ViewGroup) LocalBackend.find(home, "Fresh kenkey at the harbour market this morning").getParent();
        // Climbs from the title's view through its parents until it reaches an ancestor that holds
        // a tv_like view, which is the card.
        while (card.findViewById(R.id.tv_like) == null) {
            card = (ViewGroup) card.getParent();
        }
        // The count should go from 3 to 4 once the server has answered.
        card.findViewById(R.id.tv_like).performClick();
        // the server's answer reaches the card through the feed's like event
        LocalBackend.awaitText(() -> texts(home), shown -> shown.contains("[Dec 15,2025][4][Repost]"));
    }

    /** Scrolls the feed to its end, as a user would, until its footer tells that there is no more. */
    private static void scrollToTheEnd(ArticleListFragment feed) throws InterruptedException {
        // awaitText runs the supplier again on every poll. Each poll therefore scrolls to whatever
        // is last at that moment, the footer at getItemCount() - 1, and that position moves down
        // as each new page is appended.
        LocalBackend.awaitText(() -> {
            feed.articleRecycler.scrollToPosition(feed.presenter.getItemCount() - 1);
            return texts(feed.articleRecycler);
        }, shown -> shown.contains("[No more content]"));
    }

    @Test
    public void forYouAndAChannelLoadMoreToTheirEnd() throws Exception {
        JsonArray articles = server.backend.data.getAsJsonArray("articles");
        // Adds 12 stories per channel, alternating between them: for_you1, sports1, for_you2, and
        // so on up to sports12.
        for (int i = 1; i <= 12; i++) {
            for (String channel : new String[]{"for_you", "sports"}) {
                articles.add(JsonParser.parseString("{\"id\": \"" + channel + i + "\", \"channelId\": \"" + channel
                        + "\", \"showStyle\": 0, \"title\": \"" + channel + " story " + i + "\"}"));
            }
        }
        // Removes the last element added, sports12. For You gets 12 extra stories and Sports gets
        // 11.
        articles.remove(articles.size() - 1);
        ChannelItem.setChannelItems(null);
        ChannelManager.getInstance().fetchChannels();
        waitFor(() -> ChannelItem.getChannelItems().size() == 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For You: the sample's 4 and 12 more
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);
        waitFor(() -> texts(forYou.articleRecycler).contains("Accra opens"));
        scrollToTheEnd(forYou);
        assertTrue(texts(forYou.articleRecycler).contains("[for_you story 12]"));
        // listArticles holds only the articles, without the footer: the sample's 4 plus 12 makes
        // 16. The same count for Sports below is 1 plus 11, which makes 12.
        assertEquals(16, ((DefaultFeedPresenter<?>) forYou.presenter).listArticles.size());

        // Hot's Sports: the sample's 1 and 11 more
        main.homeFragment.viewPager.setCurrentItem(2);
        NewsFragment hot = (NewsFragment) main.homeFragment.fragments.get(2);
        waitFor(() -> texts(hot.getView()).contains("Hearts of Oak win the derby"));
        // Hot's pager tab 0 is the Sports channel.
        ArticleListFragment sports = (ArticleListFragment) hot.pagerAdapter.getFragmentAt(0);
        scrollToTheEnd(sports);
        assertTrue(texts(sports.articleRecycler).contains("[sports story 11]"));
        assertEquals(12, ((DefaultFeedPresenter<?>) sports.presenter).listArticles.size());
    }

    @Test
    public void theLoadMoreFooterRetriesAfterAFailedLoad() throws Exception {
        JsonArray articles = server.backend.data.getAsJsonArray("articles");
        // Adds f6 to f8 to For You.
        for (int i = 6; i <= 8; i++) {
            articles.add(JsonParser.parseString("{\"id\": \"f" + i + "\", \"channelId\": \"for_you\", \"showStyle\": 0, \"title\": \"Story " + i + "\"}"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);
        waitFor(() -> texts(forYou.articleRecycler).contains("Accra opens"));
        // The last adapter position is the load-more footer. Its value is fixed here, so later
        // checks refer to that same row.
        int footer = forYou.presenter.getItemCount() - 1;
        RecyclerView list = forYou.articleRecycler;
        list.scrollToPosition(footer);
        waitFor(() -> list.findViewHolderForAdapterPosition(footer) instanceof LoadingViewHolder);
        // its first ask for more is answered (nothing new yet)
        waitFor(() -> ((DefaultFeedPresenter<?>) forYou.presenter).loadingFlag);

        // Stopping the backend makes the next request for more fail.
        server.backend.stop();
        // the footer bound again asks for more
        forYou.articleAdapter.notifyItemChanged(footer);
        waitFor(() -> texts(list).contains("[Loading failed]"));

        // The server restarts on the port it had before, so the app reaches it again at the same
        // address.
        server.backend.start(server.port);
        articles.add(JsonParser.parseString("{\"id\": \"f9\", \"channelId\": \"for_you\", \"showStyle\": 0, \"title\": \"A story that came on the retry\"}"));
        // Clicking the footer's error view retries the load for more.
        list.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.error).performClick();
        // Before the retry the count was footer + 1. The single new article f9 raises it to footer
        // + 2.
        waitFor(() -> forYou.presenter.getItemCount() == footer + 2);
        list.scrollToPosition(footer);
        waitFor(() -> texts(list).contains("A story that came on the retry") && !texts(list).contains("Loading failed"));
    }

    @Test
    public void backFromAnArticleItsRelatedArticlesFollowIt() throws Exception {
        JsonArray articles = server.backend.data.getAsJsonArray("articles");
        for (int i = 1; i <= 4; i++) {
            // Four picture stories (showStyle 1), each with one empty image URL. Each postTime is
            // one less than the one before, so r1 is the latest and r4 the earliest.
            articles.add(JsonParser.parseString("{\"id\": \"r" + i + "\", \"channelId\": \"for_you\", \"showStyle\": 1, "
                    + "\"title\": \"Picture story " + i + "\", \"imgUrls\": [\"\"], \"postTime\": " + (1765900000000L - i) + "}"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);
        waitFor(() -> texts(forYou.articleRecycler).contains("Accra opens its new harbour bridge"));
        forYou.articleRecycler.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // the article screen closes with its intent as the result
        shadowOf(main).receiveResult(opened, android.app.Activity.RESULT_OK, opened);
        // Position 1, right below the clicked card at 0, takes view type -6 once the related
        // articles have arrived.
        waitFor(() -> forYou.presenter.getItemViewType(1) == -6);
        View related = forYou.articleRecycler.findViewHolderForAdapterPosition(1).itemView;
        waitFor(() -> texts(related).contains("Picture story 1") && texts(related).contains("Picture story 4"));
        // The related row must hold only the added picture stories and no article from the sample.
        assertFalse(texts(related).contains("Cocoa farmers"));
    }
}
