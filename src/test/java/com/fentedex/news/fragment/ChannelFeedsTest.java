package com.fentedex.news.fragment;

import android.view.View;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.fragment.app.FragmentManager;

import app.ads.ChannelManager;
import app.feed.DefaultFeedPresenter;
import app.network.LocalBackend;
import app.rx.SharedPrefsHelper;
import app.telephony.signal.AreaPrefs;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.data.ChannelItem;

import static app.network.LocalBackend.texts;
import static app.network.LocalBackend.waitFor;
import static org.junit.Assert.assertEquals;

/** Hot's channels that pick their own presenter: local news of the user's city, football with its matches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChannelFeedsTest {

    private LocalBackend local;

    @Before
    public void start() throws Exception {
        local = new LocalBackend();
        // the area is static state: none picked or located yet
        AreaPrefs.clear();
    }

    @After
    public void stop() throws Exception {
        local.stop();
        AreaPrefs.clear();
    }

    @Test
    public void theLocalChannelShowsTheNewsOfTheUsersCityAndItsHeaderOpensTheAreaPicker() throws Exception {
        View hot = channel("local", "Local", "{\"id\": \"l1\", \"showStyle\": 0, \"title\": \"Accra market traders move to the new stalls\", "
                + "\"followIds\": [\"loc_accra\"], \"publisher\": {\"name\": \"Coast Daily\"}}");
        waitFor(() -> texts(hot).contains("[Accra]") && texts(hot).contains("[Accra market traders move to the new stalls]"));
        LocalBackend.click(hot, "Accra");
        LocalBackend.started(SelectCityOrStateActivity.class);
    }

    @Test
    public void theLocalChannelRefreshesWhenTheServerPlacesTheUserNowhereAndHasNoNewsOfTheirArea() throws Exception {
        // what the feed throws on the main thread (a stream subscriber's error ends there, and on a device ends the app)
        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> thrown.add(error));
        try {
            // the follow id kept from an earlier visit; now the server finds no area for the user and no news for that id
            SharedPrefsHelper.getNewsPrefs().edit().putString("local_follow_id", "loc_accra").commit();
            local.backend.data.remove("areas");
            NewsFragment news = (NewsFragment) FragmentManager.findFragment(channel("local", "Local", null));
            LocalBackend.await("empty news of the id taken in", () -> "loc_accra".equals(SharedPrefsHelper.getNewsPrefs().getString("local_last_follow_id", null))
                    && !((DefaultFeedPresenter<?>) ((ArticleListFragment) news.pagerAdapter.getFragmentAt(2)).presenter).refreshFlag);
            assertEquals("[]", thrown.toString());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void theFootballChannelLeadsWithItsMatchesToSubscribeTo() throws Exception {
        View hot = channel("football", "Football", null);
        LocalBackend.awaitText(() -> texts(hot), shown -> shown.contains("[Ghana Premier League][Asante Kotoko]") && shown.contains("[Subscribe][Medeama][Kotoko sign a striker from Medeama]"));
        LocalBackend.click(hot, "Subscribe");
        waitFor(() -> texts(hot).contains("[Subscribed]"));
        assertEquals("{\"subscriber\":\"u1\",\"matchId\":\"m2\"}", local.backend.data.getAsJsonArray("subscriptions").get(0).toString());
    }

    /** The Hot tab once the server lists the channel (and the article, if any) and the user picks its tab. */
    private View channel(String id, String name, String article) throws Exception {
        local.backend.data.getAsJsonArray("channels").add(JsonParser.parseString(
                "{\"channelId\": \"" + id + "\", \"channelName\": \"" + name + "\", \"show\": true, \"version\": 6}"));
        if (article != null) {
            local.backend.data.getAsJsonArray("articles").add(JsonParser.parseString(article));
        }
        ChannelItem.setChannelItems(null);
        ChannelManager.getInstance().fetchChannels();
        waitFor(() -> ChannelItem.getChannelItems().size() == 3);
        MainActivity main = local.startMain();
        main.homeFragment.viewPager.setCurrentItem(2);
        View hot = main.homeFragment.fragments.get(2).getView();
        waitFor(() -> texts(hot).contains("[Sports][Business][" + name + "]"));
        LocalBackend.click(hot, name);
        return hot;
    }
}
