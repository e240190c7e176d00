/*
 * Checks that a special topic page, started by its id the way the topic's card starts it, lists
 * the articles linked to that topic. Before the test runs, three articles are added to the local
 * backend's data: the topic's own card and two entries that point at it. The main activity is set
 * up first, and the topic page is built from the intent that the start call leaves on it. The test
 * then polls the screen until both entries show. It also checks that neither the card's title nor
 * another known text appears on the page.
 */
package com.fentedex.news.specialtopic;

import android.view.View;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.fentedex.news.activity.MainActivity;
import app.network.LocalBackend;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A special topic's page: the articles of the topic, as its card opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SpecialTopicPageTest {

    /**
     * A fresh backend for each test, stopped after it.
     */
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
    public void aSpecialTopicShowsItsArticles() throws Exception {
        // Appends a card with showStyle 9 for topic sc1 and two showStyle 0 entries that link to
        // sc1 through specialCoverageVO.id.
        server.backend.data.getAsJsonArray("articles").addAll(JsonParser.parseString("["
                + "{\"id\": \"sc\", \"channelId\": \"business\", \"showStyle\": 9, \"title\": \"Election special\", \"specialCoverageVO\": {\"id\": \"sc1\", \"title\": \"Election special\"}},"
                + "{\"id\": \"e1\", \"showStyle\": 0, \"title\": \"Polls open across the country\", \"postTime\": 1765700000000, \"specialCoverageVO\": {\"id\": \"sc1\"}},"
                + "{\"id\": \"e2\", \"showStyle\": 0, \"title\": \"Turnout passes sixty percent\", \"postTime\": 1765710000000, \"specialCoverageVO\": {\"id\": \"sc1\"}}]").getAsJsonArray());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as the topic's card (SpecialTopicViewHolder) opens it
        SpecialTopicActivity.start(main, "sc1", null, "for_you");
        // Robolectric only records the started intent, so the page is built from the next started
        // activity of main.
        SpecialTopicActivity page = Robolectric.buildActivity(SpecialTopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = page.getWindow().getDecorView();
        // Loading is asynchronous, so this waits until both entry titles are on screen.
        waitFor(() -> texts(screen).contains("Polls open across the country") && texts(screen).contains("Turnout passes sixty percent"));
        // The failure message prints every text on screen; the page must show neither the card's
        // title nor the unrelated feed text.
        assertFalse(texts(screen), texts(screen).contains("Election special") || texts(screen).contains("Accra opens"));
    }
}
