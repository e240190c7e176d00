/*
 * Exercises the card "more" menu against the LocalBackend. A card's menu opened from the For You
 * list reports the article with trimmed free text or hides it, and the reported card leaves the
 * list. Opened as from the article screen, the menu's "Save for later" waits for sign-in before
 * saving a favourite on the server, and "Copy link" puts the article's address on the clipboard.
 * Menus are started from intents captured by the Robolectric shadow, or built directly, and each
 * action is checked through the backend's data object and the screen text.
 */
package com.fentedex.news.detailmore;

import android.accounts.AccountManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.AccountHelper;
import app.base.BaseApplication;
import backend.NewsBackend;
import app.network.LocalBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ForyouFragment;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "more" menu of a card (ReportActivity hosting MoreDialogFragment) against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MoreMenuTest {

    private LocalBackend server;
    /**
     * The backend's data object is the server-side state the test inspects for reports and
     * favourites.
     */
    private NewsBackend backend;

    @Before
    public void startServer() throws Exception {
        server = new LocalBackend(false);
        backend = server.backend;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void aCardsMenuReportsItWithFreeTextOrHidesIt() throws Exception {
        // The home screen loads the feed from the backend; the wait ends once the first article's
        // title is on screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        waitFor(() -> texts(home).contains("Accra opens its new harbour bridge"));
        // The second fragment in the home fragment's list, cast to ForyouFragment, holds the
        // article list the menus are opened from.
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);

        ReportActivity menu = openMenuOfFirstCard(main, forYou);
        View screen = menu.getWindow().getDecorView();
        // A menu opened from a list card offers Not interested and Report but not Copy link; the
        // screen text is passed as the failure message.
        assertTrue(texts(screen), texts(screen).contains("Not interested") && texts(screen).contains("Report"));
        assertFalse(texts(screen), texts(screen).contains("Copy link"));
        screen.findViewById(R.id.report).performClick();
        waitFor(() -> texts(screen).contains("Spam or misleading"));
        ViewGroup reasons = screen.findViewById(R.id.report_reasons);
        // The last reason row leads to the free-text box, which only appears after the click.
        reasons.getChildAt(reasons.getChildCount() - 1).performClick();
        waitFor(() -> screen.findViewById(R.id.more_edit) != null);
        ((EditText) screen.findViewById(R.id.more_edit)).setText("  The bridge opened last year  ");
        screen.findViewById(R.id.more_send).performClick();
        // The report is stored on the backend; the wait ends when exactly one is there.
        waitFor(() -> backend.data.has("reports") && backend.data.getAsJsonArray("reports").size() == 1);
        JsonObject report = backend.data.getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("a1", report.get("contentId").getAsString());
        // The surrounding spaces typed into the box are gone from the stored text, and sending
        // closes the menu.
        assertEquals("The bridge opened last year", report.get("contentText").getAsString());
        assertTrue(menu.isFinishing());
        // The reported card is removed from the home list.
        waitFor(() -> !texts(home).contains("Accra opens"));

        // With a1 gone, a different card is first now; not_interest opens its menu, and hide_all
        // appears only after that click.
        ReportActivity next = openMenuOfFirstCard(main, forYou);
        next.findViewById(R.id.not_interest).performClick();
        waitFor(() -> next.findViewById(R.id.hide_all) != null);
        next.findViewById(R.id.hide_all).performClick();
        // Hiding removes the "Cocoa farmers" card while the "Black Stars" card stays, and the menu
        // closes.
        waitFor(() -> !texts(home).contains("Cocoa farmers") && texts(home).contains("Black Stars"));
        assertTrue(next.isFinishing());
    }

    @Test
    public void saveAsksForSignInThenKeepsTheArticleOnTheServerAndCopyLinkCopiesItsAddress() throws Exception {
        // Registers the app's package as an authenticator with the shadow AccountManager before
        // the account is logged out and later logged in through AccountHelper.
        shadowOf(AccountManager.get(BaseApplication.getContext())).addAuthenticator(BaseApplication.getContext().getPackageName());
        AccountHelper.getInstance().logout();
        ListArticle article = new ListArticle();
        article.id = "a2";
        // as the article screen opens the menu
        Intent intent = new Intent(BaseApplication.getContext(), ReportActivity.class).putExtra("item", article).putExtra("isNewsDetail", true);
        // The isNewsDetail extra makes the menu show the article-screen entries such as Save for
        // later and Copy link.
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        waitFor(() -> texts(menu.getWindow().getDecorView()).contains("Save for later"));
        // With nobody signed in, the tap stores no favourite yet.
        menu.findViewById(R.id.save_later).performClick();
        assertFalse(backend.data.has("favorites"));
        // After sign-in the earlier save goes through, and a2 is stored as the single favourite.
        AccountHelper.getInstance().login(menu, "233201234567", "at", "rt", "u1", "Ama");
        waitFor(() -> backend.data.has("favorites") && backend.data.getAsJsonArray("favorites").size() == 1);
        assertEquals("a2", backend.data.getAsJsonArray("favorites").get(0).getAsJsonObject().get("contentId").getAsString());

        // The same intent opens a new menu, now signed in, whose Copy link entry copies the
        // address and closes the menu.
        ReportActivity again = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("Copy link"));
        again.findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied address must contain the article path for a2 with a lang query parameter.
        assertTrue(copied, copied.contains("article/a2?lang="));
        assertTrue(again.isFinishing());
    }

    /**
     * Clicks the first visible card's not_interest button, takes the intent the main activity
     * started, checks that it targets ReportActivity, builds that activity from it, and waits
     * until its Report entry exists.
     */
    private static ReportActivity openMenuOfFirstCard(MainActivity main, ForyouFragment forYou) throws Exception {
        forYou.articleRecycler.getChildAt(0).findViewById(R.id.not_interest).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class, opened).setup().get();
        waitFor(() -> menu.findViewById(R.id.report) != null);
        return menu;
    }
}
