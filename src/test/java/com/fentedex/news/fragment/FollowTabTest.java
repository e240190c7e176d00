package com.fentedex.news.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;

import java.time.Duration;
import java.util.Locale;

import app.country.CountryManager;
import app.network.LocalBackend;
import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.activity.MainActivity;

import static app.network.LocalBackend.texts;
import static app.network.LocalBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's Follow tab, which Arabic builds add: its topic tabs from the common config and their lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FollowTabTest {

    private LocalBackend local;
    private final Locale locale = Locale.getDefault();

    @Before
    public void start() throws Exception {
        local = new LocalBackend();
    }

    @After
    public void stop() throws Exception {
        local.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void switchingToAnArabicCountryAddsTheFollowTabWithItsTopicLists() throws Exception {
        MainActivity main = arabicHome();
        View home = main.homeFragment.getView();
        assertTrue(texts(home), texts(home).contains("[المواضيع][For You][Hot]"));

        LocalBackend.click(home, "المواضيع");
        // the tabs of this language's config, less those of a later version; the first lists who to follow
        waitFor(() -> texts(home).contains("[مقترحة][Ama][][Follow][Kofi][][Follow][#Street food][][Follow]"));
        assertTrue(texts(home), !texts(home).contains("فيديو") && texts(home).contains("[مقترحة][الأكثر متابعة]"));
        LocalBackend.click(home, "الأكثر متابعة");
        // the most followed labels, ranked
        waitFor(() -> texts(home).contains("[الأكثر متابعة][#Street food][1][Follow][#Coast Daily][2][Follow]"));
    }

    @Test
    public void forYouInArabicBuildsLeadsWithTopicsToFollow() throws Exception {
        MainActivity main = arabicHome();
        View home = main.homeFragment.getView();
        // popular labels over the articles; the last card opens the Follow tab
        waitFor(() -> texts(home).contains("[#Street food][Coast Daily][#Ghana Premier League][#Ghana FA Cup][][View all][Accra opens its new harbour bridge]"));
        LocalBackend.click(home, "View all");
        MainActivity topics = LocalBackend.started(MainActivity.class);
        assertEquals(0, topics.homeFragment.viewPager.getCurrentItem());
    }

    @Test
    public void theFollowTabSaysWhenNobodyIsRecommendedAndWhenTheServerFails() throws Exception {
        // a server with nobody and no topic to recommend
        local.stop();
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/backend/sample.json")), "UTF-8")).getAsJsonObject();
        data.add("users", new com.google.gson.JsonArray());
        data.add("labels", new com.google.gson.JsonArray());
        local = new LocalBackend(data, true);
        View home = arabicHome().homeFragment.getView();
        LocalBackend.click(home, "المواضيع");
        // an empty list says so, with nothing to retry
        LocalBackend.awaitText(() -> texts(home), shown -> shown.contains("[مقترحة][الأكثر متابعة][No related content][][]"));

        // the server fails: the next list finds no connection and offers a retry
        local.backend.stop();
        LocalBackend.click(home, "الأكثر متابعة");
        LocalBackend.awaitText(() -> texts(home), shown -> shown.contains("[No network connection. Check your connection and try again.][Retry]"));
    }

    /** The home screen after the user picks Egypt in Arabic in the country picker of a build for every country ("normal"). */
    private MainActivity arabicHome() throws Exception {
        // a build for every country ("normal") lets the user pick Egypt in Arabic
        CountryManager.setCountryCode("normal");
        CountryManager.countries.clear();
        CountryManager.changeCountry("gh", "en", false);
        CountryManagerActivity picker = Robolectric.buildActivity(CountryManagerActivity.class).setup().get();
        RecyclerView countries = picker.countryList;
        countries.measure(0, 0);
        countries.layout(0, 0, 1080, 20000);
        LocalBackend.clickRow(countries, "مصر - العربية");
        // Main restarts in the new country three seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return LocalBackend.started(MainActivity.class);
    }
}
