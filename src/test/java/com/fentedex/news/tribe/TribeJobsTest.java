/*
 * Runs tribe screens end to end against a local backend that is created before each test and
 * stopped after it. The tests cover following a post's tribe tag and joining the tribe, the tribes
 * tab and its channel filter, a tribe's About tab and fame hall, a user's tribe list, and posting
 * from a tribe page. Each test opens a screen and then polls the concatenated screen texts with
 * waitFor until the asynchronous loads show the expected content. After each step that launches a
 * screen, LocalBackend.started is called for that screen's class. The helper tab finds a visible
 * tab by its exact text, and tribesTab cuts the home screen's text down to the tribes tab's part.
 */
package com.fentedex.news.tribe;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.network.LocalBackend;
import com.fentedex.news.user.UserInfoActivity;
import com.transsnet.news.more.gh.R;
import org.robolectric.RuntimeEnvironment;
import com.fentedex.news.activity.MainActivity;

import static org.junit.Assert.assertEquals;

/** The tribes tab of the home screen, a tribe's page and joining it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TribeJobsTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }


    @Test
    public void aPostsTribeTagOpensTheTribesPageWhereTheUserJoins() throws Exception {
        MainActivity main = server.startMain();
        View home = main.getWindow().getDecorView();
        // Waiting for the tag's text keeps the click from running before the feed has loaded.
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("[Accra Foodies]"));
        LocalBackend.click(home, "Accra Foodies");
        TribeHomePageActivity tribe = LocalBackend.started(TribeHomePageActivity.class);
        View page = tribe.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(page).contains("Where to eat in Accra")
                && LocalBackend.texts(page).contains("Fresh kenkey at the harbour market")
                && LocalBackend.texts(page).contains("[1 members · 1 posts]"));
        LocalBackend.click(page, "Join");
        // Joining is asynchronous; the members array growing from one entry to two shows that the
        // request reached the backend.
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("members").size() == 2);
        // The new entry pairs user u1 with tribe tr2, serialized with exactly these two fields.
        assertEquals("{\"userId\":\"u1\",\"tribeId\":\"tr2\"}", server.backend.data.getAsJsonArray("members").get(1).toString());
        // the header and the About tab count the new member
        LocalBackend.waitFor(() -> LocalBackend.texts(page).contains("[2][Joined]") && LocalBackend.texts(page).contains("[2 members · 1 posts]"));
    }

    @Test
    public void theTribesTabListsPopularTribesAndAChannelsTribes() throws Exception {
        MainActivity main = server.startMain();
        View home = main.getWindow().getDecorView();
        LocalBackend.click(home, "Tribes");
        // Expected: the three channel tabs, then the popular ranking 1 to 3 with each rank before
        // its tribe.
        LocalBackend.waitFor(() -> tribesTab(home).startsWith("[Popular][My tribes][Food][][1][Black Stars Fans][2][Accra Foodies][3][Harbour Watch]"));
        tab(home, "Food").performClick();
        // With Food chosen only Accra Foodies follows the tabs, and the next line checks that the
        // top popular tribe is gone.
        LocalBackend.waitFor(() -> tribesTab(home).startsWith("[Popular][My tribes][Food][][Accra Foodies]"));
        assertEquals(false, tribesTab(home).contains("Black Stars Fans"));
    }

    @Test
    public void aTribesAboutTabShowsWhoRunsItAndItsFameHallRanksItsPosters() throws Exception {
        TribeHomePageActivity.launch(RuntimeEnvironment.getApplication(), "tr2");
        TribeHomePageActivity tribe = LocalBackend.started(TribeHomePageActivity.class);
        View page = tribe.getWindow().getDecorView();
        tab(page, "About").performClick();
        // Exact equality means the About fragment shows only the description, the counts line and
        // one name.
        LocalBackend.waitFor(() -> LocalBackend.texts(tribe.aboutFragment.getView()).equals("[Where to eat in Accra][1 members · 1 posts][Ama]"));
        // the hall's card shows once the tribe has posters; it opens the hall, best first
        LocalBackend.waitFor(() -> tribe.fameHallView.getVisibility() == View.VISIBLE);
        tribe.fameCard.performClick();
        TribeFameHallActivity hall = LocalBackend.started(TribeFameHallActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(hall.getWindow().getDecorView()).contains("[1][Kofi][3 likes · 1 posts]"));
    }

    @Test
    public void aUsersTribesAreListedFromTheirPage() throws Exception {
        UserInfoActivity.start(RuntimeEnvironment.getApplication(), "u2", "comment");
        UserInfoActivity profile = LocalBackend.started(UserInfoActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(profile.getWindow().getDecorView()).contains("Food and markets"));
        profile.findViewById(R.id.tribes_container).performClick();
        MyTribesActivity tribes = LocalBackend.started(MyTribesActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(tribes.getWindow().getDecorView()).contains("Accra Foodies"));
        assertEquals(false, LocalBackend.texts(tribes.getWindow().getDecorView()).contains("Harbour Watch"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostFromATribesPageGoesToTheTribeAndJoinsItsAuthor() throws Exception {
        TribeHomePageActivity.launch(RuntimeEnvironment.getApplication(), "tr3");
        TribeHomePageActivity tribe = LocalBackend.started(TribeHomePageActivity.class);
        View page = tribe.getWindow().getDecorView();
        // Layout is checked only after the header shows zero members with Join and the floating
        // post button exists.
        LocalBackend.waitFor(() -> LocalBackend.texts(page).contains("[0][Join]") && tribe.findViewById(R.id.float_btn_post) != null);
        // with no fame hall, the name, count, Join and the tabs show within the header's height
        LocalBackend.await("name, count, Join and tabs in the header", () -> tribe.fameHallView.getVisibility() == View.GONE
                && LocalBackend.inHeader(tribe.appBarLayout, tribe.nameText) && LocalBackend.inHeader(tribe.appBarLayout, tribe.numText) && LocalBackend.inHeader(tribe.appBarLayout, tribe.followButton) && LocalBackend.inHeader(tribe.appBarLayout, tribe.tabLayout));
        tribe.findViewById(R.id.float_btn_post).performClick();
        com.news.publication.ui.PostCommonActivity composer = LocalBackend.started(com.news.publication.ui.PostCommonActivity.class);
        // Idling the main looper runs the composer's queued setup before its text option is
        // clicked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        composer.findViewById(R.id.rb_text).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Harbour Watch", ((android.widget.TextView) composer.textFragment.getView().findViewById(R.id.tribe_name)).getText().toString());
        composer.textFragment.contentEditText.setText("Two tankers at anchor");
        composer.textFragment.postButton.performClick();
        android.content.Intent service;
        // Started-service intents are drained in order until the one addressed to PostService
        // turns up.
        do {
            service = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!com.news.publication.service.PostService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric records started services without running them, so the post service is
        // created and given start id 1 by hand.
        org.robolectric.Robolectric.buildService(com.news.publication.service.PostService.class, service).create().startCommand(0, 1);
        LocalBackend.waitFor(() -> LocalBackend.texts(page).contains("[1][Joined]"));
        // The new post is stored first in the articles array and carries the tribe id tr3.
        assertEquals("tr3", server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject().getAsJsonObject("tribeInfo").get("id").getAsString());
    }

    /** The shown tab whose text is exactly name. */
    private static View tab(View view, String name) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().equals(name)) {
            return view;
        }
        // For a non-group the loop never runs; children are searched in order, depth first, so the
        // first match wins and null means none.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = tab(((android.view.ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts shown from the tribes tab's channel list on. */
    private static String tribesTab(View home) {
        String texts = LocalBackend.texts(home);
        // Returns the text from the first "[Popular]" onward, or "" while the tab is not shown, so
        // the startsWith checks keep waiting.
        return texts.contains("[Popular]") ? texts.substring(texts.indexOf("[Popular]")) : "";
    }
}
