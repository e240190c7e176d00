/*
 * Checks the main screen's drawer entries for the reading history and the saved list, with a local
 * backend started before each test and stopped after it. The history test writes one read article
 * straight into the history table. It then checks that the history screen lists that article and
 * reopens it by its history id. The saved-list test seeds two favorites in the backend and gets
 * past the sign-in prompt. It then checks that deleting one row in edit mode removes it from both
 * the screen and the backend's stored favorites.
 */
package com.fentedex.news.history;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.fragment.ForyouFragment;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.offline.OfflineActivity;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading history and the saved list, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReadingListsTest {

    private LocalBackend server;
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
    public void historyListsTheArticleReadAndOpensIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("Accra opens its new harbour bridge"));
        // Index 1 of the home fragment's list is taken to be the For you feed; the cast fails at
        // once if that order changes.
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);
        forYou.articleRecycler.getChildAt(0).performClick();
        // the article screen keeps what it opens in the history (NewsDetailActivity.saveReadHistory)
        ListHistory read = new ListHistory();
        // The row's history id "a1" is the value the history screen later passes to the article
        // screen as key_news_id, so the last assertion checks this id.
        read.setType(0);
        read.setHistoryId("a1");
        read.setReadTime(System.currentTimeMillis());
        // The stored article is read from the "article" extra of the intent that the feed click
        // started, so the row holds the data the feed showed.
        read.setArticle(shadowOf(main).getNextStartedActivity().getParcelableExtra("article"));
        // the database is kept for the process, so what other tests read is cleared first
        Thread insert = new Thread(() -> {
            DBManager.getInstance(BaseApplication.getContext()).historyDao().deleteAllItems();
            DBManager.getInstance(BaseApplication.getContext()).historyDao().insert(read);
        });
        // The delete and the insert run on a separate thread, and join blocks until both finish,
        // so the history screen opened next finds exactly this one row.
        insert.start();
        insert.join();

        main.findViewById(R.id.history_container).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class, opened).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_history);
        // Waiting for exactly one child also shows that the earlier delete removed rows left by
        // other tests.
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(texts(rows), texts(rows).contains("Accra opens its new harbour bridge"));
        rows.getChildAt(0).performClick();
        Intent article = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("key_news_id"));
    }

    @Test
    public void savedListAsksForSignInThenShowsTheSavedArticlesAndRemovesThem() throws Exception {
        // Registering the app's package as an authenticator lets AccountManager accept the account
        // that the later login adds.
        shadowOf(AccountManager.get(BaseApplication.getContext())).addAuthenticator(BaseApplication.getContext().getPackageName());
        // Logging out first makes the saved screen open on its sign-in prompt, whatever state an
        // earlier test left.
        AccountHelper.getInstance().logout();
        // The backend's favorites hold a2 and then a4; the two titles waited for after sign-in are
        // the ones this screen shows for them.
        backend.data.add("favorites", com.google.gson.JsonParser.parseString(
                "[{\"contentId\": \"a2\", \"contentType\": \"0\"}, {\"contentId\": \"a4\", \"contentType\": \"0\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.saved_container).performClick();
        OfflineActivity lists = Robolectric.buildActivity(OfflineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = lists.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Sign in to see what you saved"));
        screen.findViewById(R.id.regiter_or_login).performClick();
        // The screen the button opens is never built; the sign-in goes straight through
        // AccountHelper with fixed tokens, and the wait below shows that the list reloads for the
        // new user.
        AccountHelper.getInstance().login(lists, "233201234567", "at", "rt", "u1", "Ama");
        waitFor(() -> texts(screen).contains("Cocoa farmers expect a record harvest") && texts(screen).contains("Hearts of Oak win the derby"));

        // Edit mode is turned on, then the first row is selected and deleted.
        screen.findViewById(R.id.tv_edit).performClick();
        RecyclerView rows = screen.findViewById(R.id.save_recycler);
        rows.getChildAt(0).performClick();
        screen.findViewById(R.id.save_delete).performClick();
        waitFor(() -> !texts(screen).contains("Cocoa farmers"));
        assertTrue(texts(screen).contains("Hearts of Oak win the derby"));
        // Only a4 remains, so the first row, the cocoa title, stood for a2; the compact JSON must
        // match exactly, with contentType still the string "0".
        assertEquals("[{\"contentId\":\"a4\",\"contentType\":\"0\"}]", backend.data.get("favorites").toString());
        // Once the delete is done, the screen no longer shows the "Select all" text.
        assertFalse(texts(screen).contains("Select all"));
    }
}
