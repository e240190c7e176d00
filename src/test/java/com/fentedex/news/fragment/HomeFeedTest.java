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

import app.ads.ChannelManager;
import app.base.BaseApplication;
import app.rx.SharedPrefsHelper;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListOfflineArticle;
import com.fentedex.news.data.ListOfflineRepository;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.activity.MainActivity;

import static com.fentedex.news.fragment.FeedServer.await;
import static com.fentedex.news.fragment.FeedServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed as the app starts it: MainActivity's home tab against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFeedTest {

    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        server = FeedServer.sample();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void forYouShowsTheServersArticlesAndACardOpensItsArticle() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> text(root).contains("Black Stars name squad for the qualifiers"));
        assertTrue(text(root).contains("[Accra opens its new harbour bridge][Coast Daily][12]"));

        ForyouFragment forYou = (ForyouFragment) activity.homeFragment.fragments.get(1);
        forYou.articleRecycler.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra("key_news_id"));
        assertEquals("for_you", opened.getStringExtra("channel_id"));
    }

    @Test
    public void hotShowsEachChannelsFeedInItsTab() throws Exception {
        // the channels the splash fetches from the server
        ChannelItem.setChannelItems(null);
        ChannelManager.getInstance().fetchChannels();
        await(() -> ChannelItem.getChannelItems().size() == 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.homeFragment.viewPager.setCurrentItem(2);
        NewsFragment hot = (NewsFragment) activity.homeFragment.fragments.get(2);
        await(() -> text(hot.getView()).contains("[Sports][Business]") && text(hot.getView()).contains("Hearts of Oak win the derby"));
        assertFalse(text(hot.getView()).contains("Accra opens"));

        hot.viewPager.setCurrentItem(1);
        // the channel's headlines over its articles
        await(() -> text(hot.getView()).contains("[Central bank holds its policy rate][Market Wire]")
                && text(hot.getView()).contains("Cedi steadies against the dollar"));
    }

    @Test
    public void forYouKeepsItsLastPageAndFallsBackToOfflineArticlesWhenTheServerIsGone() throws Exception {
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> text(online.getWindow().getDecorView()).contains("Black Stars name squad"));
        String cached = SharedPrefsHelper.getChannelCachePrefs().getString("for_you", "");
        assertTrue(cached, cached.contains("\"a1\"") && cached.contains("\"a3\""));

        ListArticle kept = new ListArticle();
        kept.id = "o1";
        kept.title = "Kumasi market prices this week";
        ListOfflineArticle offline = new ListOfflineArticle(kept);
        offline.setCached(true);
        Thread insert = new Thread(() -> ListOfflineRepository.get(BaseApplication.instance).save(offline));
        insert.start();
        insert.join();
        server.backend.stop();

        MainActivity offlineStart = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = offlineStart.getWindow().getDecorView();
        await(() -> text(home).contains("Kumasi market prices this week") && text(home).contains("Accra opens its new harbour bridge"));
        // each offline article is shown once: the table hands it out and lets it go
        await(() -> java.util.concurrent.CompletableFuture.supplyAsync(ListOfflineRepository.get(BaseApplication.instance)::getCount).join() == 0);
    }
}
