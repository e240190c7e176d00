/*
 * Robolectric tests that drive the app's screens against a fresh LocalBackend and then read that
 * backend's in-memory JSON to confirm a post was removed or pinned. Each test logs a user in
 * through the AccountHelper singleton, opens activities, clicks the post card's not_interest view
 * to reach its menu, and polls with waitFor until the screen or the data changes. stored scans the
 * backend's "articles" array. menuOfTheTribesPost and card find the tribe page's post row and
 * build the activity that its click starts. The After step logs out, so the next test's login
 * starts from no account.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountHelper;
import backend.NewsBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.fragment.DeleteUserPostFragment;
import app.network.LocalBackend;
import com.fentedex.news.fragment.ForyouFragment;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a post down: its author from the feed card's menu, a tribe's moderator (remove, pin) from the tribe page's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PostRemovalTest {

    /**
     * One LocalBackend per test; backend is its data holder, which the assertions read directly
     * rather than going through the app.
     */
    private LocalBackend server;
    private NewsBackend backend;

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so a post deleted or pinned by one test is still present in
        // the next.
        server = new LocalBackend(false);
        backend = server.backend;
    }

    @After
    public void stopServer() throws Exception {
        // The account singleton outlives the test, so logging out here keeps this test's user from
        // leaking into the next one.
        AccountHelper.getInstance().logout();
        server.stop();
    }

    /**
     * Linear scan comparing each article's "id" as a string: true on the first match, false when
     * none matches or the array is empty; an article without an "id" would throw.
     */
    private boolean stored(String id) {
        for (JsonElement article : backend.data.getAsJsonArray("articles")) {
            if (id.equals(article.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAuthorDeletesTheirPostFromItsCardsMenu() throws Exception {
        AccountHelper.getInstance().login(null, "233241234567", "kt", "rt", "u2", "Kofi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        // The feed loads asynchronously, so the card can only be searched for once its title is on
        // screen.
        waitFor(() -> texts(home).contains("Fresh kenkey at the harbour market this morning"));
        // Relies on the For You page being at index 1 of the home fragment's pages; another order
        // would fail the cast.
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);
        View card = null;
        // Only the children the RecyclerView has laid out are searched, and the last matching
        // child wins; if none matches, card stays null and the click below throws.
        for (int i = 0; i < forYou.articleRecycler.getChildCount(); i++) {
            if (texts(forYou.articleRecycler.getChildAt(i)).contains("Fresh kenkey")) {
                card = forYou.articleRecycler.getChildAt(i);
            }
        }
        // For the post's own author, this menu view opens a bottom sheet added under the tag
        // "delete" rather than a report screen.
        card.findViewById(R.id.not_interest).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("delete") != null);
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("delete");
        // texts gives each text on screen in brackets, in view order, so this checks that the
        // sheet offers exactly Delete followed by Cancel; the message shows what was there if it
        // fails.
        assertTrue(texts(sheet.getView()), texts(sheet.getView()).contains("[Delete][Cancel]"));
        sheet.getView().findViewById(R.id.delete).performClick();
        // Both the screen and the stored data are checked, so a card that is merely hidden locally
        // would not pass.
        waitFor(() -> !texts(home).contains("Fresh kenkey"));
        assertFalse(stored("m1"));
    }

    @Test
    public void aTribesModeratorPinsAndRemovesAPostFromTheTribesPage() throws Exception {
        // someone who does not moderate the tribe gets no such items
        AccountHelper.getInstance().login(null, "233241234567", "kt", "rt", "u2", "Kofi");
        // Logged in as a user who does not moderate the tribe, the menu must lack the pin item.
        assertFalse(texts(menuOfTheTribesPost().getWindow().getDecorView()).contains("Pin to top"));

        // A second login switches the account to the user the test expects to moderate tribe tr2.
        AccountHelper.getInstance().login(null, "233201234567", "at", "rt", "u1", "Ama");
        ReportActivity menu = menuOfTheTribesPost();
        // For the moderator, the menu shows Remove post followed by Pin to top.
        assertTrue(texts(menu.getWindow().getDecorView()), texts(menu.getWindow().getDecorView()).contains("[Remove post][Pin to top]"));
        // Pinning sends the request and then closes the menu, so its finishing marks the end of
        // the round trip.
        menu.findViewById(R.id.top).performClick();
        waitFor(menu::isFinishing);
        // Expects the tribe's post to be at index 7 of the backend's articles and to carry isTop
        // true after the pin.
        assertTrue(backend.data.getAsJsonArray("articles").get(7).getAsJsonObject().get("isTop").getAsBoolean());

        // The first menu has finished, so a fresh one is opened for the removal.
        ReportActivity again = menuOfTheTribesPost();
        again.findViewById(R.id.remove).performClick();
        // Removal asks for confirmation in a dialog; the latest dialog shown is the one the Remove
        // click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(again::isFinishing);
        assertFalse(stored("m1"));
    }

    /** The more menu of the Accra Foodies tribe's post, opened from the tribe's page. */
    private static ReportActivity menuOfTheTribesPost() throws Exception {
        // Each call builds a new MainActivity only to have a context from which to launch the
        // tribe page for tribe tr2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TribeHomePageActivity.launch(main, "tr2");
        // Under Robolectric the launch only records an intent; the tribe page is built from that
        // intent here.
        TribeHomePageActivity tribe = Robolectric.buildActivity(TribeHomePageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = tribe.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("Fresh kenkey at the harbour market"));
        // From the tribe page, the menu view opens ReportActivity through an intent, which is
        // caught and built the same way.
        card(page).findViewById(R.id.not_interest).performClick();
        Intent opened = shadowOf(tribe).getNextStartedActivity();
        return Robolectric.buildActivity(ReportActivity.class, opened).setup().get();
    }

    /** The list row under a view that shows the tribe's post. */
    private static View card(View view) {
        // Depth-first search that returns the first view whose parent is a RecyclerView (a list
        // row) and whose text includes the post's title, or null if no row matches.
        if (view.getParent() instanceof RecyclerView && texts(view).contains("Fresh kenkey")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = card(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
