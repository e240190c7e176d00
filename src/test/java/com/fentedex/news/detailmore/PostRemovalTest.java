package com.fentedex.news.detailmore;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.account.AccountHelper;
import backend.NewsBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.DeleteUserPostFragment;
import com.fentedex.news.fragment.FeedServer;
import com.fentedex.news.fragment.ForyouFragment;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import static com.fentedex.news.fragment.FeedServer.await;
import static com.fentedex.news.fragment.FeedServer.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a post down: its author from the feed card's menu, a tribe's moderator (remove, pin) from the tribe page's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PostRemovalTest {

    private FeedServer server;
    private NewsBackend backend;

    @Before
    public void startServer() throws Exception {
        server = FeedServer.sample();
        backend = server.backend;
    }

    @After
    public void stopServer() throws Exception {
        AccountHelper.getInstance().logout();
        server.stop();
    }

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
        await(() -> text(home).contains("Fresh kenkey at the harbour market this morning"));
        ForyouFragment forYou = (ForyouFragment) main.homeFragment.fragments.get(1);
        View card = null;
        for (int i = 0; i < forYou.articleRecycler.getChildCount(); i++) {
            if (text(forYou.articleRecycler.getChildAt(i)).contains("Fresh kenkey")) {
                card = forYou.articleRecycler.getChildAt(i);
            }
        }
        card.findViewById(R.id.not_interest).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("delete") != null);
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("delete");
        assertTrue(text(sheet.getView()), text(sheet.getView()).contains("[Delete][Cancel]"));
        sheet.getView().findViewById(R.id.delete).performClick();
        await(() -> !text(home).contains("Fresh kenkey"));
        assertFalse(stored("m1"));
    }

    @Test
    public void aTribesModeratorPinsAndRemovesAPost() throws Exception {
        backend.data.getAsJsonArray("articles").get(5).getAsJsonObject().add("tribeInfo", JsonParser.parseString("{\"id\": \"tr1\"}"));
        ListArticle post = new ListArticle();
        post.id = "p1";
        // as a tribe page's card opens the menu: the tribe with the user's authorities, the post and its top state
        TribeInfo tribe = new TribeInfo("tr1", 0);
        tribe.authorities.addAll(Arrays.asList(3, 4));
        tribe.relatedArticleId = "p1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // someone who does not moderate the tribe is refused
        AccountHelper.getInstance().login(main, "233241234567", "kt", "rt", "u2", "Kofi");
        ReportActivity.start(main, post, "tribe_page_hot", tribe, false);
        ReportActivity refused = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        refused.findViewById(R.id.top).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(refused.isFinishing());
        assertFalse(backend.data.getAsJsonArray("articles").get(5).getAsJsonObject().has("isTop"));

        AccountHelper.getInstance().login(main, "233201234567", "at", "rt", "u1", "Ama");
        ReportActivity.start(main, post, "tribe_page_hot", tribe, false);
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(text(menu.getWindow().getDecorView()), text(menu.getWindow().getDecorView()).contains("Pin to top"));
        menu.findViewById(R.id.top).performClick();
        await(menu::isFinishing);
        assertTrue(backend.data.getAsJsonArray("articles").get(5).getAsJsonObject().get("isTop").getAsBoolean());

        ReportActivity.start(main, post, "tribe_page_hot", tribe, false);
        ReportActivity again = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        await(again::isFinishing);
        assertFalse(stored("p1"));
    }
}
