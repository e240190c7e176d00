/*
 * Exercises the football screens on the local backend. These are a league page reached by link;
 * the match details screen with its timeline, head-to-head and news tabs; league, team and cup
 * pages opened as follow labels; the match list with its competition filter; and the Explore
 * football tab. The default time zone is set to UTC before each test and restored after, so times
 * render the same on any machine. Pages are built by capturing the intent another activity starts
 * and building that activity from it. fragment finds a page's fragment by class, and tab selects a
 * tab and idles the main looper so that fragment's view exists.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.TimeZone;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.fentedex.common.data.FollowLabelData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.robolectric.shadows.ShadowToast;
import app.ads.AppConfig;
import app.network.LocalBackend;

import app.football.list.FixtureGroupAdapter;
import app.helper.AppUtils;
import com.netease.tech.uibus.UIBusService;
import app.push.notify.NewsUtils;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.explore.FootballActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.FixtureFragment;
import com.fentedex.news.football.fragment.H2HFragment;
import com.fentedex.news.football.fragment.TimelineFragment;
import com.fentedex.news.football.fragment.LeaguePlayerFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.fragment.StandingsWrapperFragment;
import com.fentedex.news.football.fragment.TeamPlayerFragment;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.awaitText;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class FootballJobsTest {

    private LocalBackend server;

    /**
     * Captured when the test instance is made, before setUp changes it, so tearDown can restore
     * the original zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * Returns the first fragment the manager lists that is an instance of the type, subclasses
     * included. It throws AssertionError instead of returning null, so a missing fragment fails
     * right at the lookup.
     */
    private static Fragment fragment(Activity page, Class<?> type) {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " not on the page");
    }

    /** The page NewsUtils.openFollowPage starts for a label (league bizType 1, team 2), started as the app starts it. */
    private Activity followPage(String id, String bizType) throws Exception {
        // A bare Activity serves as the host, so the page's start can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FollowLabelData label = new FollowLabelData();
        label.id = id;
        label.bizType = bizType;
        // The label is typed "Tag"; only id and bizType differ between the league, team and cup
        // calls below.
        label.followType = "Tag";
        NewsUtils.openFollowPage(host, label);
        Intent next = shadowOf(host).getNextStartedActivity();
        // The class comes from the intent's component, so the helper builds whichever page
        // openFollowPage picks for the bizType.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static View tab(Activity page, int position, Class<?> type) {
        ((TabLayout) page.findViewById(R.id.tab)).getTabAt(position).select();
        // Selecting a tab queues work on the main looper; idling runs it so the fragment is
        // attached and has a view before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(page, type).getView();
    }

    /**
     * Native graphics mode is used for this test because its header checks compare real view
     * positions.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leagueLinkShowsItsHeaderAndFixturesAndAPlayedMatchOpensItsScreenWhereTheVoteIsCounted() throws Exception {
        assertTrue(AppUtils.getService(UIBusService.class).openUri("morebuzz://football_league?id=l1", null));
        // The router starts the page from the application context, so the intent is read from the
        // application's shadow.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LeagueFollowLableActivity league = Robolectric.buildActivity(LeagueFollowLableActivity.class, link).setup().get();
        // the header: the competition's name, its followers and Follow, within the height the page gives it, the tabs under them
        awaitText(() -> texts(league.getWindow().getDecorView()), t -> t.replace("[]", "").startsWith("[#Ghana Premier League][5.0k][Followers][Follow]"));
        LocalBackend.await("name, followers, Follow and tabs in the header", () -> LocalBackend.inHeader(league.appBarLayout, league.nameText) && LocalBackend.inHeader(league.appBarLayout, league.numText)
                && LocalBackend.inHeader(league.appBarLayout, league.followersText) && LocalBackend.inHeader(league.appBarLayout, league.followButton) && LocalBackend.inHeader(league.appBarLayout, league.tabLayout));
        // The fixtures tab is the one showing when the page opens, so its fragment exists without
        // selecting a tab.
        FixtureFragment fixtures = (FixtureFragment) fragment(league, FixtureFragment.class);
        // opens on the fixtures from the first match not played
        awaitText(() -> texts(fixtures.getView()), ("[Ghana Premier League][Asante Kotoko][14:00][Subscribe][Medeama]"
                + "[Ghana Premier League][Medeama][14:00][Subscribe][Hearts of Oak]")::equals);
        // under a sticky header of their day
        assertEquals("Dec 17, 2025", new FixtureGroupAdapter(fixtures, league).getGroupName(0));

        // pulling down brings the earlier matches above
        fixtures.refreshLayout.autoRefresh();
        // After the refresh, the first row is the played match shown on the details screen below.
        awaitText(() -> texts(fixtures.getView()), t -> t.startsWith("[Ghana Premier League][Hearts of Oak]"));
        // Row 0, now the played match, starts the details screen from the league page.
        fixtures.recyclerView.getChildAt(0).performClick();
        Intent details = shadowOf(league).getNextStartedActivity();
        assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());

        Activity match = Robolectric.buildActivity(MatchDetailsActivity.class, details).setup().get();
        assertTrue(texts(match.getWindow().getDecorView()).startsWith("[Ghana Premier League][Hearts of Oak][2 - 1][Asante Kotoko]"
                + "[Dec 13, 2025 14:00][END][Tap to vote][Hearts of Oak][Asante Kotoko][Timeline][Head to head][News]"));
        // Goals are listed latest first: 88', 61', then 23'. The statistics follow them.
        awaitText(() -> texts(fragment(match, TimelineFragment.class).getView()), ("[Hearts of Oak][Asante Kotoko][][88'  Isaac Mensah]"
                + "[61'  Yaw Annor][23'  Kofi Boateng][][Statistics][Possession 54% - 46%][Shots 11 - 7]")::equals);

        TextView home = match.findViewById(R.id.vote_home), away = match.findViewById(R.id.vote_away);
        home.performClick();
        // A vote for home makes its count 1. Name and count are joined by two spaces.
        awaitText(() -> "[" + home.getText() + "][" + away.getText() + "]", "[Hearts of Oak  1][Asante Kotoko  0]"::equals);
        // a vote counts once a user
        away.performClick();
        // The refusal shows only as a toast; the counts are checked again to prove the second tap
        // changed nothing.
        awaitText(ShadowToast::getTextOfLatestToast, "You have voted for this match"::equals);
        assertEquals("[Hearts of Oak  1][Asante Kotoko  0]", "[" + home.getText() + "][" + away.getText() + "]");
    }

    /** The match screen as a match row opens it, for the match of the data. */
    private Activity matchScreen(String matchId) throws Exception {
        // The loop keeps the last entry whose matchId matches, or null when none does, in which
        // case MatchDetailsActivity.start is given null.
        Match match = null;
        for (JsonElement item : server.backend.data.getAsJsonArray("matches")) {
            match = matchId.equals(item.getAsJsonObject().get("matchId").getAsString()) ? new Gson().fromJson(item, Match.class) : match;
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MatchDetailsActivity.start(host, match);
        return Robolectric.buildActivity(MatchDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void matchScreenHeadToHeadListsTheEarlierMatchesOfItsTwoTeams() throws Exception {
        // Adds an earlier played meeting of the same two teams, with home and away swapped, in
        // another competition. The head-to-head list must show exactly this match.
        server.backend.data.getAsJsonArray("matches").add(JsonParser.parseString("{\"matchId\": \"m0\", \"matchIndex\": \"0\", "
                + "\"startTime\": \"1757080800000\", \"matchStatus\": \"Played\", \"competitionName\": \"Ghana Super Cup\", "
                + "\"competitionFollowId\": \"sc1\", \"homeName\": \"Asante Kotoko\", \"homeFollowId\": \"t2\", \"homeScore\": \"0\", "
                + "\"awayName\": \"Hearts of Oak\", \"awayFollowId\": \"t1\", \"awayScore\": \"1\"}"));
        Activity match = matchScreen("m1");
        // Looked up before its tab is selected; its adapter is read after the list has loaded.
        H2HFragment h2h = (H2HFragment) fragment(match, H2HFragment.class);
        // Tab 1 of the match screen is head to head.
        View list = tab(match, 1, H2HFragment.class);
        awaitText(() -> texts(list), "[Ghana Super Cup][Asante Kotoko][END][0 - 1][Hearts of Oak]"::equals);
        // Head-to-head groups are named after the competition.
        assertEquals("Ghana Super Cup", h2h.groupAdapter.getGroupName(0));
    }

    @Test
    public void matchScreenNewsListsTheArticlesOfBothTeams() throws Exception {
        // The article's followIds holds t2, the home team's follow id in the m0 entry above, so it
        // appears under a match that team plays.
        server.backend.data.getAsJsonArray("articles").add(JsonParser.parseString("{\"id\": \"a9\", \"showStyle\": 0, "
                + "\"title\": \"Kotoko unveil their new coach\", \"followIds\": [\"t2\"], \"publisher\": {\"name\": \"Sports Desk\"}}"));
        // Tab 2 of the match screen is news.
        View news = tab(matchScreen("m1"), 2, NewsListFragment.class);
        awaitText(() -> texts(news), t -> t.contains("[Hearts of Oak win the derby]") && t.contains("[Kotoko unveil their new coach]"));
    }

    @Test
    public void leaguePageNewsStandingsAndPlayers() throws Exception {
        // bizType "1" opens the league page for l1.
        Activity league = followPage("l1", "1");
        View news = tab(league, 0, NewsListFragment.class);
        awaitText(() -> texts(news), t -> t.startsWith("[Hearts of Oak win the derby][Sports Desk]"));
        View standings = tab(league, 2, StandingsWrapperFragment.class);
        // the table counts the played match: a win is 3 points
        awaitText(() -> texts(standings), "[1.  Hearts of Oak   1   3][2.  Asante Kotoko   1   0][3.  Medeama   0   0]"::equals);
        // Tab 3 of the league page lists players; the leading "[]" is a blank text above the
        // names.
        View players = tab(league, 3, LeaguePlayerFragment.class);
        awaitText(() -> texts(players), "[][Richard Attah][Kofi Boateng][Isaac Mensah]"::equals);
    }

    @Test
    public void teamPageShowsItsFixturesAndSquad() throws Exception {
        // bizType "2" opens a team page.
        Activity team = followPage("t1", "2");
        View fixtures = tab(team, 1, FixtureFragment.class);
        // the team's matches in every competition
        awaitText(() -> texts(fixtures), ("[Ghana Premier League][Medeama][14:00][Subscribe][Hearts of Oak]"
                + "[Ghana FA Cup][Hearts of Oak][14:00][Subscribe][Medeama]")::equals);
        // Fetched before its tab is selected, which works only because the fragment is already
        // attached; its view is read after the tab switch.
        TeamPlayerFragment squad = (TeamPlayerFragment) fragment(team, TeamPlayerFragment.class);
        tab(team, 2, TeamPlayerFragment.class);
        awaitText(() -> texts(squad.getView()), "[][Richard Attah][Kofi Boateng][Isaac Mensah]"::equals);
    }

    @Test
    public void cupStandingsShowThePlayoffAndTheGroupTables() throws Exception {
        // cup1 is opened as a league-type label, and its standings tab sits at the same position
        // as the league's.
        Activity cup = followPage("cup1", "1");
        View standings = tab(cup, 2, StandingsWrapperFragment.class);
        // a draw is a point each; equal points go by name
        awaitText(() -> texts(standings), ("[][Hearts of Oak   -   Medeama   Dec 19, 2025 14:00]"
                + "[Group A][1.  Asante Kotoko   1   1][2.  Medeama   1   1]")::equals);
    }

    @Test
    public void matchListShowsTheComingMatchesOfEveryCompetition() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MatchListActivity.start(host);
        Activity list = Robolectric.buildActivity(MatchListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Only matches not yet played are listed, one row each, under the Competitions filter.
        awaitText(() -> texts(list.getWindow().getDecorView()),
                "[Competitions][Asante Kotoko   -   Medeama][Medeama   -   Hearts of Oak][Hearts of Oak   -   Medeama]"::equals);
    }

    @Test
    public void matchListFilterOffersTheCompetitionsOfTheConfig() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MatchListActivity.start(host);
        Activity list = Robolectric.buildActivity(MatchListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Clicking Competitions opens the filter, whose entries come from the config's
        // football_competitions entry.
        LocalBackend.click(list.getWindow().getDecorView(), "Competitions");
        awaitText(() -> texts(list.getWindow().getDecorView()), "[Competitions][Ghana Premier League][Ghana FA Cup]"::equals);
        LocalBackend.click(list.getWindow().getDecorView(), "Ghana FA Cup");
        // Choosing a competition opens its page, passing the followId extra.
        assertEquals("cup1", LocalBackend.awaitStarted(LeagueFollowLableActivity.class).getStringExtra("followId"));
    }

    @Test
    public void matchListFilterSaysSoWhenTheConfigHasNoCompetitions() throws Exception {
        // no competitions entry in the config: the server answers {"bizCode":10000,"data":[]}
        JsonArray config = server.backend.data.getAsJsonArray("config");
        // The loop walks backwards, so removing an entry does not shift the next one past the
        // index.
        for (int i = config.size() - 1; i >= 0; i--) {
            if ("football_competitions".equals(config.get(i).getAsJsonObject().get("configKey").getAsString())) {
                config.remove(i);
            }
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MatchListActivity.start(host);
        Activity list = Robolectric.buildActivity(MatchListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        LocalBackend.click(list.getWindow().getDecorView(), "Competitions");
        // With no competitions configured, the filter shows "No matches" in their place.
        awaitText(() -> texts(list.getWindow().getDecorView()), t -> t.startsWith("[Competitions][No matches]"));
    }

    @Test
    public void exploreFootballTabShowsTheMatchesItsIconsOpenACompetitionsPageAndTheMatchListWithTheConfigsCompetitions() throws Exception {
        // the tab's follow labels (AppConfig.followLabels) are not the competitions the match list offers
        server.backend.data.getAsJsonArray("labels").add(JsonParser.parseString("{\"id\": \"tm1\", \"name\": \"Kotoko fans\", \"displayName\": \"Kotoko fans\", \"followType\": \"Tag\", \"channelId\": \"football\"}"));
        // The extra label is in place before the main screen starts, so the tab loads it with the
        // rest.
        MainActivity main = server.startMain();
        main.findViewById(R.id.tab_explore).performClick();
        awaitText(() -> texts(main.getWindow().getDecorView()), t -> t.contains("[Football]"));
        LocalBackend.click(main.getWindow().getDecorView(), "Football");
        View football = LocalBackend.started(FootballActivity.class).getWindow().getDecorView();
        // Matches on this tab show the full date, unlike the time-only rows on the league page.
        awaitText(() -> texts(football), t -> t.contains("[Ghana Premier League][Asante Kotoko][Dec 17, 2025 14:00][Subscribe][Medeama]"));
        // the label row comes with the follow labels, after the matches
        LocalBackend.await("label row shown", () -> football.findViewById(R.id.ry) != null && ((RecyclerView) football.findViewById(R.id.ry)).getChildCount() > 2);
        ((RecyclerView) football.findViewById(R.id.ry)).getChildAt(0).findViewById(R.id.iv_icon).performClick();
        // The first icon in the row is the schedule entry, which opens the match list. Its intent
        // is kept to build the list at the end.
        Intent matches = LocalBackend.awaitStarted(MatchListActivity.class);
        // the channel's competitions follow the schedule entry: a tap opens the competition's page
        ((RecyclerView) football.findViewById(R.id.ry)).getChildAt(2).findViewById(R.id.iv_icon).performClick();
        // The third icon opens the cup1 page.
        assertEquals("cup1", LocalBackend.awaitStarted(LeagueFollowLableActivity.class).getStringExtra("followId"));
        // The added label is the last of AppConfig.followLabels, yet the filter below offers only
        // the config's two competitions.
        assertEquals("Kotoko fans", AppConfig.followLabels.get(AppConfig.followLabels.size() - 1).name);
        // The match list is built from the intent captured earlier, after the other icon taps.
        View list = Robolectric.buildActivity(MatchListActivity.class, matches).setup().get().getWindow().getDecorView();
        LocalBackend.click(list, "Competitions");
        awaitText(() -> texts(list), "[Competitions][Ghana Premier League][Ghana FA Cup]"::equals);
    }
}
