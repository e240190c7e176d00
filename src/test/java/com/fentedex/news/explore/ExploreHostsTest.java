/*
 * One long Robolectric scenario through MainActivity's Explore tab against a LocalBackend. It
 * fetches channels, opens the News and Football screens, completes the first-visit team selection,
 * then adds two articles to the backend and checks a popular topic's Hot and Latest tabs. Screens
 * the clicks start are picked up with LocalBackend.started; waitForText polls a window's text, and
 * startedSince drains the application's queue of started activities. The steps depend on each
 * other: the second Football click skips team selection only because the first follow was stored.
 */
package com.fentedex.news.explore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.ChannelManager;
import app.network.LocalBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The explore tab's News and Football screens and a popular label, from the home screen's Explore tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ExploreHostsTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Polls until the text appears, then returns the window's whole text so the caller can assert
     * more on the same snapshot.
     */
    private static String waitForText(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(root).contains(text));
        return LocalBackend.texts(root);
    }

    /** Whether an Activity of the type was started since the last look (others started meanwhile are passed over). */
    private static boolean startedSince(Class<?> type) {
        boolean found = false;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found |= type.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void theNewsAndFootballScreensShowTheirChannelsTheFirstFootballVisitPicksTeamsAndAPopularTopicListsItsArticles() throws Exception {
        // the channel fetch that the app's start runs (SplashActivity, a few seconds after it opens)
        ChannelItem.setChannelItems(null);
        ChannelManager.getInstance().fetchChannels();
        LocalBackend.waitFor(() -> !ChannelItem.getChannelItems().isEmpty());
        // Main is started only after channels exist, because the Explore screens build their
        // content from them.
        MainActivity main = server.startMain();
        main.findViewById(R.id.tab_explore).performClick();
        View explore = main.getWindow().getDecorView();
        // The Explore page has loaded once the popular label shows.
        waitForText(main, "[Popular to follow][Street food]");

        LocalBackend.click(explore, "News");
        waitForText(LocalBackend.started(NewsActivity.class), "[News][Sports][Business][Hearts of Oak win the derby]");

        LocalBackend.click(explore, "Football");
        // The football screen lists football stories and must not show a general news story.
        String football = waitForText(LocalBackend.started(FootballActivity.class), "[Kotoko sign a striker from Medeama]");
        assertFalse(football, football.contains("Accra opens its new harbour bridge"));
        // the first visit asks for the teams to follow
        SelectTeamActivity teams = LocalBackend.started(SelectTeamActivity.class);
        waitForText(teams, "[Hearts of Oak][Asante Kotoko][Medeama][Follow selected teams]");
        LocalBackend.click(teams.getWindow().getDecorView(), "Asante Kotoko");
        LocalBackend.click(teams.getWindow().getDecorView(), "Follow selected teams");
        LocalBackend.waitFor(teams::isFinishing);
        // Scans the backend's follows for one by user u1 with id t2, which the test expects the
        // Asante Kotoko pick to create.
        boolean followed = false;
        for (JsonElement item : server.backend.data.getAsJsonArray("follows")) {
            JsonObject follow = item.getAsJsonObject();
            followed |= follow.get("userId").getAsString().equals("u1") && follow.get("id").getAsString().equals("t2");
        }
        assertTrue(followed);
        // Second visit: the team picker must not start again, because a team is now followed.
        LocalBackend.click(explore, "Football");
        LocalBackend.started(FootballActivity.class);
        assertFalse(startedSince(SelectTeamActivity.class));

        // a popular topic's page: its Hot list by counts, its Latest list newest first
        server.backend.data.getAsJsonArray("articles").add(com.google.gson.JsonParser.parseString("{\"id\": \"a8\", \"showStyle\": 0, "
                + "\"title\": \"Waakye stalls line the market road\", \"followIds\": [\"food1\"], \"postTime\": 1765600000000, "
                + "\"commentNum\": 20, \"publisher\": {\"name\": \"Coast Daily\"}}"));
        server.backend.data.getAsJsonArray("articles").add(com.google.gson.JsonParser.parseString("{\"id\": \"a9\", \"showStyle\": 0, "
                + "\"title\": \"Kelewele sellers move to Osu\", \"followIds\": [\"food1\"], \"postTime\": 1765700000000, "
                + "\"commentNum\": 3, \"publisher\": {\"name\": \"Coast Daily\"}}"));
        // Added after the earlier screens loaded, so these articles appear only on the topic page
        // opened now.
        LocalBackend.click(explore, "Street food");
        View topic = LocalBackend.started(NewsTopicHomepageActivity.class).getWindow().getDecorView();
        // Hot orders by counts: a8 (20) comes before a9, so "[20]" directly precedes a9's title.
        LocalBackend.awaitText(() -> LocalBackend.texts(topic), t -> t.contains("[#Street food]")
                && t.contains("[Hot][Latest][Waakye stalls line the market road][Coast Daily]") && t.contains("[20][Kelewele sellers move to Osu]"));
        // The topic page must list only its own articles, not a derby story from elsewhere in the
        // data.
        assertFalse(LocalBackend.texts(topic), LocalBackend.texts(topic).contains("Hearts of Oak"));
        ((TabLayout) topic.findViewById(R.id.tab)).getTabAt(1).select();
        LocalBackend.awaitText(() -> LocalBackend.texts(topic), t -> t.contains("[3][Waakye stalls line the market road]"));
    }
}
