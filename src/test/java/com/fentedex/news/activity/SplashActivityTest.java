/*
 * Tests how SplashActivity decides what follows it. When the country is known it starts
 * MainActivity and passes a push url or an incoming link on as Main's data. When no country is
 * known it shows a country picker. A splash ad fetched on one start shows on the next. It also
 * checks which links the manifest's intent filters send to Splash. The helpers read started
 * activities from the application's shadow, where getNextStartedActivity removes each intent as it
 * returns it.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import java.util.List;

import app.ads.AdManager;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.network.LocalBackend;
import com.fentedex.news.newsdetail.NewsDetailActivity;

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
        // The component is set on the given intent, so its action, data and extras reach Splash
        // unchanged.
        return Robolectric.buildActivity(SplashActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
    }

    /** The next Activity started (taken off the record), null when none. */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the system finds for a link another app opens: this app's screens whose filters take it. */
    private static List<ResolveInfo> resolve(String link) {
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), PackageManager.MATCH_DEFAULT_ONLY);
    }

    private static Intent awaitNext(String what) throws InterruptedException {
        // A one-slot array keeps the intent taken inside the lambda; calling next() again would
        // not return it, since it is already off the record.
        Intent[] started = new Intent[1];
        LocalBackend.await(what, () -> (started[0] = next()) != null);
        return started[0];
    }

    @Test
    public void firstRunTakesTheBuildsCountryAndCarriesThePushOrLinkUrlToMain() throws Exception {
        String push = "morebuzz://news_article_detail?id=a1";
        // The url extra becomes Main's data, as checked below.
        SplashActivity splash = start(new Intent().putExtra("url", push));
        Intent main = awaitNext("Main started");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(push, main.getDataString());
        assertTrue(splash.isFinishing());
        // A Ghana build offers one country: it is taken without asking.
        assertEquals("gh", CountryManager.getStoredCountry());
        assertEquals("en", CountryManager.getLanguageCode());

        // A link from another app: the package manager finds Splash, which carries it to Main, which opens it.
        String link = "https://www.newsco.example/article/a3";
        // The first activity the package manager finds is used; the next test expects exactly one.
        ResolveInfo found = resolve(link).get(0);
        SplashActivity linked = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(found.activityInfo.packageName, found.activityInfo.name)).setup().get();
        Intent linkedMain = awaitNext("Main started from the link");
        assertEquals(link, linkedMain.getDataString());
        // Main is then started with the intent Splash forwarded, and must open the article a3 from
        // the link.
        server.startMain(linkedMain);
        assertEquals("a3", LocalBackend.awaitStarted(NewsDetailActivity.class).getStringExtra("key_news_id"));
    }

    @Test
    public void linksOfTheAppsSchemeAndTheSiteLinksItRoutesResolveToSplashOnly() {
        for (String link : new String[]{"morebuzz://news_video_detail?id=v1", UrlConfig.baseUrl + "video/v1?lang=en",
                UrlConfig.baseUrl + "s/xY12", UrlConfig.baseUrl + "microblogs_detail?id=m1", "https://test.newsco.example/article/a1"}) {
            List<ResolveInfo> found = resolve(link);
            // Every one of these links must resolve to exactly one activity of the app, and that
            // activity must be Splash.
            assertEquals(link, 1, found.size());
            assertEquals(link, SplashActivity.class.getName(), found.get(0).activityInfo.name);
        }
        // Pages Main would not rewrite, other hosts and plain http stay with the browser.
        for (String link : new String[]{UrlConfig.baseUrl + "about", UrlConfig.baseUrl + "podcast/p1",
                "https://elsewhere.example/article/a1", "http://www.newsco.example/article/a1"}) {
            // For these links no activity of the app matches.
            assertTrue(link, resolve(link).isEmpty());
        }
    }

    @Test
    public void withoutAKnownCountryThePickerIsShownAndThePickOpensMain() throws Exception {
        // A build region that is neither supported nor special, and no SIM country: the full list.
        CountryManager.setCountryCode("tz");
        SplashActivity splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The picker appears later, so the test waits for its view; next() must stay null because
        // Main does not start before a pick.
        LocalBackend.await("picker shown", () -> splash.regionView != null);
        assertEquals("Choose your country and language",
                ((TextView) splash.regionView.findViewById(R.id.select_region)).getText().toString());
        assertNull(next());

        RecyclerView list = splash.regionView.findViewById(R.id.country_list);
        list.measure(0, 0);
        // Laid out by hand so that rows become children; if no row reads Tanzania - English, row
        // stays null and the click fails the test.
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
        // After the pick the picker view is gone and Main starts.
        assertEquals(View.GONE, splash.regionView.getVisibility());
    }

    @Test
    public void theServersSplashAdShowsOnTheNextStartAndItsClickOpensItsLink() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("spotId", "splash_screen");
        ad.addProperty("imgUrl", "http://127.0.0.1:1/splash.png");
        ad.addProperty("linkUrl", "morebuzz://news_article_detail?id=a2");
        // The ad exists only in the backend's data, so the first start can only fetch it, not show
        // it.
        server.backend.data.getAsJsonArray("ads").add(ad);

        // First start: no ad stored yet, Main follows at once; the ad is fetched for the next start.
        SplashActivity first = start(new Intent());
        LocalBackend.await("ad fetched", () -> AdManager.getSplashAd() != null);
        awaitNext("Main started");

        SplashActivity second = start(new Intent());
        // After 2000 ms of idling the ad still holds the splash, and nothing has been started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertNull("the ad stays up", next());
        // A click on the root view starts the ad's linkUrl as the next activity's data.
        second.rootView.performClick();
        assertEquals("morebuzz://news_article_detail?id=a2", next().getDataString());

        // The server drops the ad: the next fetch forgets it, and the splash leaves at once.
        server.backend.data.getAsJsonArray("ads").remove(0);
        AdManager.fetchSplashAd();
        LocalBackend.await("ad forgotten", () -> AdManager.getSplashAd() == null);
        SplashActivity third = start(new Intent());
        // With no stored ad, 200 ms is already enough for Splash to start Main.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(next() != null);
    }
}
