package com.fentedex.news.fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonParser;

import app.ads.AppConfig;
import com.fentedex.news.activity.MainActivity;
import com.transsnet.news.more.gh.R;

import static com.fentedex.news.fragment.FeedServer.await;
import static com.fentedex.news.fragment.FeedServer.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's push tab and the me tab of the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainTabsTest {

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
    public void pushTabFromTheCommonConfigShowsItsPage() throws Exception {
        server.backend.data.getAsJsonArray("config").add(JsonParser.parseString("{\"configKey\": \"push_channel_config_google\", "
                + "\"configValue\": \"[{\\\"name\\\":\\\"Live\\\",\\\"id\\\":\\\"live\\\",\\\"url\\\":\\\"https://www.newsco.example/live\\\"}]\"}"));
        // the common config the splash asks for
        AppConfig.requestCommonConfig();
        await(() -> AppConfig.getPushChannelTab() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(text(main.homeFragment.getView()), text(main.homeFragment.getView()).contains("[For You][Hot][Live]"));
        main.homeFragment.viewPager.setCurrentItem(3);
        PushFragment push = (PushFragment) main.homeFragment.fragments.get(3);
        await(() -> push.webView != null && "https://www.newsco.example/live".equals(shadowOf(push.webView).getLastLoadedUrl()));
    }

    @Test
    public void meTabAsksASignedOutUserToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_me);
        await(() -> text(main.getWindow().getDecorView()).contains("[Sign in to post, follow topics and people, and join tribes][Sign in]"));
    }
}
