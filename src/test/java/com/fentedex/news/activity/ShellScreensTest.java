/*
 * Exercises the app shell's screens and start-up jobs under Robolectric. These cover the splash's
 * config and channel fetch, the merge of server channels into the user's saved list, layout
 * direction per language, channel reordering with the home tabs that follow it, the headline and
 * follow-explore screens, the country switch and the nickname check. setUp creates a new local
 * backend for each test. Tests edit its JSON through server.backend.data before a fetch, so the
 * screens see those edits. AppConfig, ChannelManager and CountryManager are reached statically,
 * and some tests clear or set their state before acting.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.activity.NicknameActivity;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.ads.AppConfig;
import app.ads.ChannelManager;
import app.config.UrlConfig;
import app.country.CountryManager;
import com.fentedex.news.adapter.ItemTouchCallback;
import app.network.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell's screens and start jobs, each started as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static List<String> ids(List<ChannelData> channels) {
        // Ids are collected in list order, so comparing two results checks both which channels
        // there are and their order.
        List<String> ids = new ArrayList<>();
        for (ChannelData channel : channels) {
            ids.add(channel.channelId);
        }
        return ids;
    }

    @Test
    public void theSplashFetchesTheCommonConfigAndTheChannelsAndTheRemoteDefaultsApply() throws Exception {
        // Emptying the map first means the wait below can only pass once the splash has fetched
        // the config anew.
        AppConfig.channelIds.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The wait needs both the config value and the server's two channels in the user's list,
        // in the server's order.
        LocalBackend.await("config and channels fetched", () -> "Derby day".equals(AppConfig.channelIds.get("a4"))
                && ids(ChannelManager.getUserChannels()).equals(java.util.Arrays.asList("sports", "business")));
        // The channel items the home screen uses must follow the user's channel order.
        assertEquals(ids(ChannelItem.getChannelItems()), ids(ChannelManager.getUserChannels()));
        // R.xml.remote_rconfig_defaults: mention_num 50, hashtag_count 5.
        assertEquals(50, UrlConfig.pageSize);
        assertEquals(5, UrlConfig.shortTimeout);
    }

    @Test
    public void theServersChannelsMergeIntoTheUsersOwn() throws Exception {
        ChannelData business = new ChannelData("business", "Biz", false, "", 6);
        business.show = true;
        ChannelData sports = new ChannelData("sports", "Sports", false, "", 6);
        sports.show = true;
        ChannelData culture = new ChannelData("culture", "Culture", false, "", 6);
        // The user's list is saved before the fetch, so the merge starts from it: business and
        // sports shown, culture not shown.
        ChannelManager.saveUserChannels(java.util.Arrays.asList(business, sports, culture));
        com.google.gson.JsonObject tech = new com.google.gson.JsonObject();
        tech.addProperty("channelId", "tech");
        tech.addProperty("channelName", "Tech");
        tech.addProperty("version", 6);
        // Adding tech to the backend's channels makes the next fetch return a channel the user has
        // never had.
        server.backend.data.getAsJsonArray("channels").add(tech);

        ChannelManager.getInstance().fetchChannels();
        // The user's order stays, with the server's names; a channel no longer served goes; a new one
        // comes in at its place, marked new, hidden since the user showed only two.
        LocalBackend.await("merged", () -> ids(ChannelManager.getUserChannels()).equals(java.util.Arrays.asList("business", "sports", "tech")));
        List<ChannelData> merged = ChannelManager.getUserChannels();
        // The local name Biz gives way to the server's name.
        assertEquals("Business", merged.get(0).channelName);
        assertTrue(merged.get(0).show && merged.get(1).show && !merged.get(2).show);
        assertTrue(merged.get(2).isNew && !merged.get(0).isNew);
    }

    @Test
    public void screensShowInTheChosenLanguageRightToLeftForArabic() {
        // The country and language are changed before the screen is built, so its configuration
        // and layout direction come from that choice at creation.
        CountryManager.changeCountry("eg", "ar", false);
        CountryManagerActivity arabic = Robolectric.buildActivity(CountryManagerActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Switching back to English gives a left-to-right layout.
        CountryManager.changeCountry("gh", "en", false);
        CountryManagerActivity english = Robolectric.buildActivity(CountryManagerActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        assertEquals("en", english.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void reorderedChannelsAreSavedAndTheHomeTabsFollow() throws Exception {
        // Fetching first means the two channels exist before Main builds its home tabs.
        ChannelManager.getInstance().fetchChannels();
        LocalBackend.await("channels fetched", () -> ChannelItem.getChannelItems().size() == 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home view pager's page at index 2 is expected to be the NewsFragment with the
        // channel tabs; the cast below depends on it.
        main.homeFragment.viewPager.setCurrentItem(2);
        com.fentedex.news.fragment.NewsFragment hot = (com.fentedex.news.fragment.NewsFragment) main.homeFragment.fragments.get(2);
        // The bracketed pair asserts that Sports comes before Business among the tab texts.
        LocalBackend.await("channel tabs", () -> hot.getView() != null && LocalBackend.texts(hot.getView()).contains("[Sports][Business]"));
        // the user has looked at both channels' pages
        LocalBackend.click(hot.getView(), "Business");
        LocalBackend.await("business page", () -> LocalBackend.texts(hot.getView()).contains("[Central bank holds its policy rate]"));
        // Sports is clicked last, so it is the chosen tab when the order changes.
        LocalBackend.click(hot.getView(), "Sports");
        LocalBackend.await("sports page", () -> LocalBackend.texts(hot.getView()).contains("[Hearts of Oak win the derby]"));
        hot.getView().findViewById(R.id.tab_settings).performClick();
        Intent adjust = LocalBackend.awaitStarted(TabAdjustActivity.class);

        // The screen is built from the intent Main actually started, so it gets whatever extras
        // Main passed.
        TabAdjustActivity tabs = Robolectric.buildActivity(TabAdjustActivity.class, adjust).setup().get();
        RecyclerView list = tabs.recyclerView;
        list.measure(0, 0);
        // Measuring and laying out by hand makes the list create view holders; without it
        // findViewHolderForAdapterPosition returns null. The tall height leaves room for every
        // row.
        list.layout(0, 0, 1080, 5000);
        // Moving the holder at adapter position 1 onto position 2 is what later yields business
        // before sports.
        new ItemTouchCallback(tabs.adapter).onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        // Edit switches the screen into edit mode: the label turns to Done and the close button
        // becomes visible with a real height.
        LocalBackend.click(tabs.getWindow().getDecorView(), "Edit");
        assertTrue(LocalBackend.texts(tabs.getWindow().getDecorView()).contains("[Done]"));
        View close = tabs.findViewById(R.id.tab_close);
        assertTrue(close.isShown() && close.getHeight() > 0);
        close.performClick();
        // Closing sets RESULT_OK at once, but the channel save is waited for.
        assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
        LocalBackend.await("saved", () -> ids(ChannelManager.getUserChannels()).equals(java.util.Arrays.asList("business", "sports")));

        // The result is handed to Main by hand, with the same intent it started, so Main's result
        // handling runs.
        shadowOf(main).receiveResult(adjust, Activity.RESULT_OK, null);
        LocalBackend.await("tabs reordered", () -> LocalBackend.texts(hot.getView()).contains("[Business][Sports]"));
        // Sports stays chosen, now second: its page shows Sports's articles, not the Business page that was second
        LocalBackend.awaitText(() -> LocalBackend.texts(hot.getView()), shown -> shown.contains("[Hearts of Oak win the derby]")
                && !shown.contains("[Central bank holds its policy rate]"));
    }

    @Test
    public void theHeadlineScreenListsTheChannelsHeadlines() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The headline screen is opened through its start helper and then built from the intent it
        // produced.
        HeadlineActivity.start(main, "business", "Business");
        HeadlineActivity headline = Robolectric.buildActivity(HeadlineActivity.class,
                LocalBackend.awaitStarted(HeadlineActivity.class)).setup().get();
        LocalBackend.await("headline listed", () -> LocalBackend.texts(headline.getWindow().getDecorView())
                .contains("[Central bank holds its policy rate]"));
        assertTrue(LocalBackend.texts(headline.getWindow().getDecorView()).contains("[Business]"));

        // pulled down once with nothing new, then again after a new headline came in: that one shows
        headline.refreshLayout.autoRefresh();
        LocalBackend.await("refreshed", () -> headline.refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        // A second business article marked as a headline is added only after the first refresh, so
        // only the second pull can show it.
        server.backend.data.getAsJsonArray("articles").add(com.google.gson.JsonParser.parseString("{\"id\": \"h2\", \"channelId\": \"business\", "
                + "\"headline\": true, \"showStyle\": 0, \"title\": \"Gold exports rise again\", \"publisher\": {\"name\": \"Market Wire\"}}"));
        headline.refreshLayout.autoRefresh();
        LocalBackend.awaitText(() -> LocalBackend.texts(headline.getWindow().getDecorView()), t -> t.contains("[Gold exports rise again]"));
    }

    @Test
    public void followExploreShowsTheTopicTabsOfTheConfig() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FollowExploreActivity.start(main);
        FollowExploreActivity explore = Robolectric.buildActivity(FollowExploreActivity.class,
                LocalBackend.awaitStarted(FollowExploreActivity.class)).setup().get();
        LocalBackend.await("topic tabs shown", () -> LocalBackend.texts(explore.getWindow().getDecorView()).contains("[Politics]"));
        // Here tabLayout is a RecyclerView; its two items are the topic tabs from the config.
        assertEquals(2, ((RecyclerView) explore.findViewById(R.id.tabLayout)).getAdapter().getItemCount());
        explore.findViewById(R.id.iv_back).performClick();
        // Leaving through the back icon sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(explore).getResultCode());
    }

    @Test
    public void switchingCountryRestartsMainInIt() throws Exception {
        CountryManager.setCountryCode("ke");
        CountryManager.countries.clear();
        CountryManager.changeCountry("ke", "en", false);
        // The manager opens with Kenya in English as the current choice.
        CountryManagerActivity manager = Robolectric.buildActivity(CountryManagerActivity.class).setup().get();
        RecyclerView list = manager.countryList;
        list.measure(0, 0);
        // The tall layout lets every country row become a child, so the loop below can find Uganda
        // among the laid-out rows.
        list.layout(0, 0, 1080, 20000);
        String rows = LocalBackend.texts(list);
        // The current country is expected as the first row.
        assertTrue(rows, rows.startsWith("[Kenya - English]") && rows.contains("[Uganda - English]"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LocalBackend.texts(list.getChildAt(i)).contains("[Uganda - English]")) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals("ug", CountryManager.getStoredCountry());
        // While Main restarts, back presses on the manager are blocked.
        assertTrue(manager.backPressBlocked);
        Intent restart = LocalBackend.awaitStarted(MainActivity.class);
        // The flags must be exactly new task and clear task, so Main starts again as the only
        // screen of a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Uganda is chosen in English, so the language stays en.
        assertEquals("en", CountryManager.getLanguageCode());
    }

    @Test
    public void aNicknameIsCheckedThenSavedOnTheServer() throws Exception {
        server.stop();
        // The backend is replaced by one built with the no-argument constructor; the asserts below
        // read its users and accounts arrays.
        server = new LocalBackend();
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        TextView edit = nickname.findViewById(R.id.set_nick_edit);
        edit.setText("ab");
        nickname.findViewById(R.id.save).performClick();
        // Two characters are rejected on the device, so the hint is asserted at once with no wait.
        assertEquals(nickname.getString(R.string.nickname_too_short),
                ((TextView) nickname.findViewById(R.id.hint_tv)).getText().toString());

        // another user's name
        edit.setText("Kofi");
        nickname.findViewById(R.id.save).performClick();
        // The taken-name hint appears only after the server answers, hence the wait on the hint's
        // text.
        LocalBackend.awaitText(() -> ((TextView) nickname.findViewById(R.id.hint_tv)).getText().toString(),
                nickname.getString(R.string.nickname_was_taken)::equals);

        edit.setText("kofi_mensah");
        nickname.findViewById(R.id.save).performClick();
        // On success the screen finishes; the nickname is then expected in the first user, the
        // first account and the local account holder.
        LocalBackend.await("saved", nickname::isFinishing);
        // on the signed-in user u1
        assertEquals("kofi_mensah", server.backend.data.getAsJsonArray("users").get(0).getAsJsonObject().get("nickname").getAsString());
        assertEquals("kofi_mensah", server.backend.data.getAsJsonArray("accounts").get(0).getAsJsonObject().get("nickname").getAsString());
        assertEquals("kofi_mensah", AccountHelper.getInstance().nickName);
    }
}
