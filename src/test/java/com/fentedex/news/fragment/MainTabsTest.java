/*
 * Tests two tabs of MainActivity against a LocalBackend that is created before each test and
 * stopped after it. A push channel entry added to the common config becomes a fourth home tab
 * whose WebView loads the entry's url. The bottom bar's me tab asks a signed-out user to sign in.
 */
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
import app.network.LocalBackend;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's push tab and the me tab of the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainTabsTest {

    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void pushTabFromTheCommonConfigShowsItsPage() throws Exception {
        // configValue is a JSON array written inside a JSON string, so its quotes are escaped
        // twice: once for the string inside JSON and once for Java.
        server.backend.data.getAsJsonArray("config").add(JsonParser.parseString("{\"configKey\": \"push_channel_config_google\", "
                + "\"configValue\": \"[{\\\"name\\\":\\\"Live\\\",\\\"id\\\":\\\"live\\\",\\\"url\\\":\\\"https://www.newsco.example/live\\\"}]\"}"));
        // the common config the splash asks for
        AppConfig.requestCommonConfig();
        // The activity is built only after the config has produced the push tab, so the home
        // screen has the tab at setup.
        waitFor(() -> AppConfig.getPushChannelTab() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(main.homeFragment.getView()), texts(main.homeFragment.getView()).contains("[For You][Hot][Live]"));
        // Page 3 follows For You at index 1 and Hot at index 2.
        main.homeFragment.viewPager.setCurrentItem(3);
        PushFragment push = (PushFragment) main.homeFragment.fragments.get(3);
        // The WebView stays null until the push page has created it. The Robolectric shadow
        // records the last URL it loaded.
        waitFor(() -> push.webView != null && "https://www.newsco.example/live".equals(shadowOf(push.webView).getLastLoadedUrl()));
    }

    @Test
    public void meTabAsksASignedOutUserToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_me);
        // Signed out, the me tab shows only this sign-in row and its button.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("[Sign in to post, follow topics and people, and join tribes][Sign in]"));
    }
}
