package com.fentedex.news.fragment;

import android.view.View;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.ChannelManager;
import app.network.LocalBackend;
import app.telephony.signal.AreaPrefs;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.data.ChannelItem;

import static app.network.LocalBackend.texts;
import static app.network.LocalBackend.waitFor;

/** The Hot tab's local channel: the news of the city the server places the user in, under that city's header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LocalNewsTest {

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
        local.backend.data.getAsJsonArray("channels").add(JsonParser.parseString(
                "{\"channelId\": \"local\", \"channelName\": \"Local\", \"show\": true, \"version\": 6}"));
        local.backend.data.getAsJsonArray("articles").add(JsonParser.parseString("{\"id\": \"l1\", \"showStyle\": 0, "
                + "\"title\": \"Accra market traders move to the new stalls\", \"followIds\": [\"loc_accra\"], \"publisher\": {\"name\": \"Coast Daily\"}}"));
        ChannelItem.setChannelItems(null);
        ChannelManager.getInstance().fetchChannels();
        waitFor(() -> ChannelItem.getChannelItems().size() == 3);
        MainActivity main = local.startMain();
        main.homeFragment.viewPager.setCurrentItem(2);
        View hot = main.homeFragment.fragments.get(2).getView();
        waitFor(() -> texts(hot).contains("[Sports][Business][Local]"));
        LocalBackend.click(hot, "Local");
        waitFor(() -> texts(hot).contains("[Accra]") && texts(hot).contains("[Accra market traders move to the new stalls]"));
        LocalBackend.click(hot, "Accra");
        LocalBackend.started(SelectCityOrStateActivity.class);
    }
}
