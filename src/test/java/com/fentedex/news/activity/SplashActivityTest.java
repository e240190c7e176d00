package com.fentedex.news.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;
import app.country.CountryManager;
import app.network.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static SplashActivity start(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
    }

    /** The next Activity started (taken off the record), null when none. */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent awaitNext(String what) throws InterruptedException {
        Intent[] started = new Intent[1];
        LocalBackend.await(what, () -> (started[0] = next()) != null);
        return started[0];
    }

    @Test
    public void firstRunTakesTheBuildsCountryAndCarriesThePushOrLinkUrlToMain() throws Exception {
        String push = "morebuzz://news_article_detail?id=a1";
        SplashActivity splash = start(new Intent().putExtra("url", push));
        Intent main = awaitNext("Main started");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(push, main.getDataString());
        assertTrue(splash.isFinishing());
        // A Ghana build offers one country: it is taken without asking.
        assertEquals("gh", CountryManager.getStoredCountry());
        assertEquals("en", CountryManager.getLanguageCode());

        String link = "https://www.newsco.example/article/a3";
        SplashActivity linked = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, awaitNext("Main started from the link").getDataString());
    }

    @Test
    public void withoutAKnownCountryThePickerIsShownAndThePickOpensMain() throws Exception {
        // A build region that is neither supported nor special, and no SIM country: the full list.
        CountryManager.setCountryCode("tz");
        SplashActivity splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        LocalBackend.await("picker shown", () -> splash.regionView != null);
        assertEquals("Choose your country and language",
                ((TextView) splash.regionView.findViewById(R.id.select_region)).getText().toString());
        assertNull(next());

        RecyclerView list = splash.regionView.findViewById(R.id.country_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if ("Tanzania - English".contentEquals(name.getText())) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        assertEquals(MainActivity.class.getName(), awaitNext("Main started").getComponent().getClassName());
        assertEquals("tz", CountryManager.getStoredCountry());
        assertEquals("en", CountryManager.getLanguageCode());
        assertEquals(View.GONE, splash.regionView.getVisibility());
    }

    @Test
    public void theServersSplashAdShowsOnTheNextStartAndItsClickOpensItsLink() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("spotId", "splash_screen");
        ad.addProperty("imgUrl", "http://127.0.0.1:1/splash.png");
        ad.addProperty("linkUrl", "morebuzz://news_article_detail?id=a2");
        server.backend.data.getAsJsonArray("ads").add(ad);

        // First start: no ad stored yet, Main follows at once; the ad is fetched for the next start.
        SplashActivity first = start(new Intent());
        LocalBackend.await("ad fetched", () -> AdManager.getSplashAd() != null);
        awaitNext("Main started");

        SplashActivity second = start(new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertNull("the ad stays up", next());
        second.rootView.performClick();
        assertEquals("morebuzz://news_article_detail?id=a2", next().getDataString());

        // The server drops the ad: the next fetch forgets it, and the splash leaves at once.
        server.backend.data.getAsJsonArray("ads").remove(0);
        AdManager.fetchSplashAd();
        LocalBackend.await("ad forgotten", () -> AdManager.getSplashAd() == null);
        SplashActivity third = start(new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(next() != null);
    }
}
