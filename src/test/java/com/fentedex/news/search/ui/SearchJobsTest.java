/*
 * Runs the search screens against LocalBackend. It covers the home search bar and its hot words,
 * typed suggestions and recent searches, submitting to the results screen, the results tabs and
 * their view-all rows, following and joining from the Topics and Tribes tabs both signed in and
 * signed out, and the end of the News list. Screens are read through texts(), which joins the
 * visible texts as bracketed strings. Asynchronous loads are awaited with await or awaitText
 * before each assertion.
 */
package com.fentedex.news.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import com.fentedex.news.activity.MainActivity;
import app.account.AccountHelper;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import app.network.LocalBackend;
import com.fentedex.news.auth.LoginActivity;
import com.google.gson.JsonObject;
import com.fentedex.news.search.fragment.SearchResultFragment;
import com.fentedex.news.user.UserInfoActivity;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.await;
import static app.network.LocalBackend.awaitText;
import static app.network.LocalBackend.click;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server after each test so that the next test's LocalBackend starts from a
        // fresh server.
        server.stop();
    }

    @Test
    public void homeSearchBarOpensTheSearchScreenWithTheHotSearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        // The search bar only records the start of SearchActivity, so the activity is built from
        // that intent by hand.
        Activity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        await("hot searches shown", () -> texts(search.findViewById(R.id.ry_recommend)).contains("[Cedi]"));
        assertEquals("[Hot searches][Black Stars][Cedi][Harbour bridge]", texts(search.findViewById(R.id.ry_recommend)));
    }

    /**
     * Scrolls back to the top before reading, because rows inserted above the first shown row stay
     * out of view, and so out of texts(), until the list is scrolled up.
     */
    private static String top(View list) {
        ((RecyclerView) list).scrollToPosition(0);
        return texts(list);
    }

    /**
     * A search screen launched with no extras, so it has no hint word.
     */
    private SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    @Test
    public void typingSuggestsMatchesAndAPersonOpensTheirPage() throws Exception {
        SearchActivity search = open();
        View list = search.findViewById(R.id.ry_recommend);
        ((EditText) search.findViewById(R.id.et_search)).setText("kofi");
        await("suggestions shown", () -> texts(list).contains("[Kofi Mensah]"));
        // the "search for" row comes after the matches (remote config default index 6)
        assertEquals("[Kofi Mensah][1.2k followers][kofi]", texts(list).replace("[Hot searches][Black Stars][Cedi][Harbour bridge]", ""));

        // Child 0 is the first suggestion, the person's row.
        RecyclerView rows = search.findViewById(R.id.ry_recommend);
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The person's row passes their id, u2, to the profile screen.
        assertEquals("u2", next.getStringExtra(UserInfoActivity.KEY_USER_ID));

        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Emptying the field brings back the default list, now led by the person just opened as a
        // recent search.
        await("the person among recent searches", () -> texts(list).startsWith("[Recent searches][Clear][Kofi Mensah]"));
        // Clear empties the history, leaving only the hot searches.
        click(list, "Clear");
        await("the person cleared", () -> texts(list).equals("[Hot searches][Black Stars][Cedi][Harbour bridge]"));
    }

    /** A home hot word tapped on the search screen is kept among the recent searches. */
    @Test
    public void aTappedHomeHotWordIsKeptAmongRecentSearches() throws Exception {
        MainActivity main = server.startMain();
        // Waits for Black Stars to appear in the home bar's text switcher before tapping it.
        await("a hot word on the home search bar", () -> texts(main.findViewById(R.id.text_switcher)).contains("[Black Stars]"));
        LocalBackend.click(main.findViewById(R.id.text_switcher), "Black Stars");
        // The tap starts SearchActivity. The controller is kept so the screen can be stopped and
        // resumed later, as when the user comes back to it.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SearchActivity search = screen.get();
        View list = search.findViewById(R.id.ry_recommend);
        // The home's hot words lead the list, above the Hot searches section.
        await("the home's hot words", () -> texts(list).startsWith("[Black Stars][Harbour bridge][Hot searches]"));
        click(list, "Black Stars");
        // Tapping a hot word searches for it at once, passing it as searchText to the next screen.
        assertEquals("Black Stars", shadowOf(search).getNextStartedActivity().getStringExtra("searchText"));
        // After a stop and resume like a return from the results, the tapped word is listed under
        // Recent searches, between the home words and the hot searches.
        screen.pause().stop().restart().start().resume();
        awaitText(() -> top(list), t -> t.startsWith("[Black Stars][Harbour bridge][Recent searches][Clear][Black Stars][Hot searches]"));
    }

    @Test
    public void anEmptySearchWithoutAHintSearchesNothing() throws Exception {
        // With no typed text and no hint passed in, the search button starts nothing.
        SearchActivity plain = open();
        plain.findViewById(R.id.search_btn).performClick();
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void submittingOpensTheResultsAndKeepsTheTextUntilCleared() throws Exception {
        // The controller is kept so the screen can be stopped and resumed as it would be on
        // returning from the results.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        SearchActivity search = screen.get();
        View list = search.findViewById(R.id.ry_recommend);
        ((EditText) search.findViewById(R.id.et_search)).setText("black");
        search.findViewById(R.id.search_btn).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("black", next.getStringExtra("searchText"));

        // back from the results
        screen.pause().stop().restart().start().resume();
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // rows added above the first one shown stay above it until the list is scrolled up
        await("the text among recent searches", () -> top(list).startsWith("[Recent searches][Clear][black][Hot searches]"));
        // The recent-searches title's view-all container, whose listener is set when that row
        // binds, clears the history.
        search.findViewById(R.id.view_all_container).performClick();
        await("history cleared", () -> texts(list).equals("[Hot searches][Black Stars][Cedi][Harbour bridge]"));
    }

    /**
     * The taller screen gives the All tab room for more of its rows at once.
     */
    @Test
    @Config(qualifiers = "h1400dp")
    public void resultsShowEachSectionAndSeeAllOpensItsTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchText", "black");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ViewPager2 pager = results.findViewById(R.id.viewPager);
        // ViewPager2's fragment adapter tags each fragment f plus its item id, which is the
        // position by default, so f0 is the All tab.
        RecyclerView all = ((SearchResultFragment) results.getSupportFragmentManager().findFragmentByTag("f0")).articleRecycler;
        await("the All tab's first sections", () -> texts(all).startsWith(
                "[Black Stars fans gather in Kumasi][Kofi Mensah][][3][View all][Black Stars name squad for the qualifiers]"));

        // Clicking the All tab's second row moves the pager to tab 1, whose list then shows the
        // post.
        all.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        View posts = results.getSupportFragmentManager().findFragmentByTag("f1").getView();
        await("the Posts tab", () -> texts(posts).contains("[Black Stars fans gather in Kumasi]"));

        // Position 5 may be off screen, so the list is scrolled there and the test waits until a
        // holder is bound at that position before clicking it.
        all.scrollToPosition(5);
        await("the tribes' view all row", () -> all.findViewHolderForAdapterPosition(5) != null);
        all.findViewHolderForAdapterPosition(5).itemView.performClick();
        // That row opens tab 5, where the Tribes list shows the tribe with its member count.
        assertEquals(5, pager.getCurrentItem());
        View tribes = results.getSupportFragmentManager().findFragmentByTag("f5").getView();
        await("the Tribes tab", () -> texts(tribes).contains("[Black Stars Fans][230 members]"));
    }

    /**
     * Selecting the tab brings up its page, whose fragment is then found by its f-plus-position
     * tag.
     */
    private View tab(SearchResultActivity results, int position) {
        ((TabLayout) results.findViewById(R.id.tab)).getTabAt(position).select();
        return results.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    @Test
    public void followingATopicFromTheResults() throws Exception {
        // Signs in as u1, so the Follow button acts on the server instead of asking for sign-in.
        AccountHelper.getInstance().completeLogin(null, "ama@example.com", "at", "refresh", "u1", "Ama", null, false);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchText", "cocoa")).setup().get();
        // Tab 4 is the Topics tab.
        View topics = tab(results, 4);
        awaitText(() -> texts(topics), "[#Cocoa][800 followers][Follow]"::equals);

        topics.findViewById(R.id.follow_button).performClick();
        awaitText(() -> texts(topics), "[#Cocoa][801 followers][Following]"::equals);
        // The follow also reached the server: the follower count of the topic at index 2 went from
        // 800 to 801.
        assertEquals(801, server.backend.data.getAsJsonArray("topics").get(2).getAsJsonObject().get("follower").getAsInt());
    }

    @Test
    public void signedOutFollowAndJoinFromTheirTabsAskForSignIn() throws Exception {
        // No one is signed in here, so Follow and Join must only open LoginActivity and leave the
        // rows unchanged.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchText", "ha")).setup().get();
        View topics = tab(results, 4);
        awaitText(() -> texts(topics), t -> t.startsWith("[#Ghana Premier League]") && t.contains("[Follow]"));
        // Keeps the texts shown before the click, to show afterwards that the row did not change.
        String shown = texts(topics);
        click(topics, "Follow");
        assertEquals(LoginActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shown, texts(topics));

        View tribes = tab(results, 5);
        awaitText(() -> texts(tribes), t -> t.startsWith("[Harbour Watch]") && t.endsWith("[Join]"));
        shown = texts(tribes);
        click(tribes, "Join");
        assertEquals(LoginActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shown, texts(tribes));
    }

    @Test
    public void aLeagueTopicOpensTheLeaguePage() throws Exception {
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchText", "league")).setup().get();
        View topics = tab(results, 4);
        awaitText(() -> texts(topics), t -> t.startsWith("[#Ghana Premier League]"));
        ((RecyclerView) topics.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(LeagueFollowLableActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A home hot word is only the hint: an empty field searches it, also when a later tap brings the screen back with another. */
    @Test
    public void anEmptyFieldSearchesTheHintOfTheLatestLaunch() throws Exception {
        // The searchText extra with search_type 1 gives the screen a hint word, and a search with
        // an empty field submits that hint.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchText", "Cedi").putExtra("search_type", 1)).setup();
        screen.get().findViewById(R.id.search_btn).performClick();
        assertEquals("Cedi", shadowOf(screen.get()).getNextStartedActivity().getStringExtra("searchText"));

        // newIntent delivers a second launch to the same screen, and the hint must follow this
        // latest intent.
        screen.newIntent(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchText", "Black Stars").putExtra("search_type", 1));
        screen.get().findViewById(R.id.search_btn).performClick();
        assertEquals("Black Stars", shadowOf(screen.get()).getNextStartedActivity().getStringExtra("searchText"));
    }

    @Test
    public void theNewsListEndsWithNoMoreContentOnly() throws Exception {
        // Adds eleven For You articles whose titles contain gold, numbered 0 to 10.
        for (int i = 0; i < 11; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("id", "gold" + i);
            article.addProperty("channelId", "for_you");
            article.addProperty("title", "Gold price story " + i);
            server.backend.data.getAsJsonArray("articles").add(article);
        }
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchText", "gold")).setup().get();
        tab(results, 3);
        RecyclerView list = ((SearchResultFragment) results.getSupportFragmentManager().findFragmentByTag("f3")).articleRecycler;
        // Scrolls to the last row on each poll so the rows near the end are bound. The list must
        // end with the last story, two blank rows and a single No more content footer.
        awaitText(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list);
        }, t -> t.endsWith("[Gold price story 10][][][No more content]"));
    }

    @Test
    public void joiningATribeFromTheResults() throws Exception {
        // Signs in so that Join acts on the server instead of asking for sign-in.
        AccountHelper.getInstance().completeLogin(null, "ama@example.com", "at", "refresh", "u1", "Ama", null, false);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchText", "fans")).setup().get();
        View tribes = tab(results, 5);
        awaitText(() -> texts(tribes), "[Black Stars Fans][230 members][For the national team's supporters][Join]"::equals);
        tribes.findViewById(R.id.follow_button).performClick();
        awaitText(() -> texts(tribes), "[Black Stars Fans][231 members][For the national team's supporters][Joined]"::equals);
        // The join also reached the server: its first tribe now has 231 members.
        assertEquals(231, server.backend.data.getAsJsonArray("tribes").get(0).getAsJsonObject().get("members").getAsInt());
    }
}
