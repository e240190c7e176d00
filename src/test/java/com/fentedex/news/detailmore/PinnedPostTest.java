/*
 * A tribe moderator's post is pinned from the card's more menu. When the tribe page is opened
 * again, the pin badge shows and the menu offers to remove it, and removing it clears the flag on
 * the backend. Each step opens the tribe page afresh through menuOfTheTribesPost, which also
 * checks whether the pin badge is shown.
 */
package com.fentedex.news.detailmore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.LocalBackend;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.texts;
import static app.network.LocalBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tribe's moderator pins its post from the card's menu; the tribe page shows the pin when it loads again, and the menu then takes it down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PinnedPostTest {

    /**
     * Started before and stopped after each test; its backend data holds the articles whose isTop
     * flag the test reads.
     */
    private LocalBackend local;

    @Before
    public void start() throws Exception {
        local = new LocalBackend();
    }

    @After
    public void stop() throws Exception {
        local.stop();
    }

    @Test
    public void thePinShowsOnTheReloadedTribePageAndItsMenuTakesItDown() throws Exception {
        ReportActivity menu = menuOfTheTribesPost(false);
        // An unpinned post's menu offers the pin entry, and the click closes the menu.
        assertTrue(texts(menu.getWindow().getDecorView()).contains("[Pin to top]"));
        menu.findViewById(R.id.top).performClick();
        waitFor(menu::isFinishing);

        // On the reloaded page the badge must now show, and the menu offers the removal entry.
        ReportActivity again = menuOfTheTribesPost(true);
        assertTrue(texts(again.getWindow().getDecorView()), texts(again.getWindow().getDecorView()).contains("[Remove from top]"));
        again.findViewById(R.id.top).performClick();
        // The wait ends only when the menu has closed and the backend no longer marks m1 as top.
        waitFor(() -> again.isFinishing() && !pinned());
        // A last reload checks that the badge is gone.
        menuOfTheTribesPost(false);
    }

    /** Opens the Accra Foodies tribe's page, checks its post's pin badge, and opens the post's more menu. */
    private ReportActivity menuOfTheTribesPost(boolean pin) throws Exception {
        // startMain supplies the activity the tribe page is launched from, with tribe id tr2.
        TribeHomePageActivity.launch(local.startMain(), "tr2");
        View page = LocalBackend.started(TribeHomePageActivity.class).getWindow().getDecorView();
        waitFor(() -> LocalBackend.find(page, "Fresh kenkey") != null);
        View card = LocalBackend.find(page, "Fresh kenkey");
        // Climbs from the title's view up to the view whose parent is the RecyclerView, which is
        // the card root holding the badge and the menu button.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        View badge = card.findViewById(R.id.view_pin);
        // The badge counts as present only if it exists in the card and is shown.
        assertEquals(pin, badge != null && badge.isShown());
        card.findViewById(R.id.not_interest).performClick();
        return LocalBackend.started(ReportActivity.class);
    }

    /**
     * Reads the backend's copy of post m1: it is pinned only when isTop exists and is true; a
     * missing flag or a missing post gives false.
     */
    private boolean pinned() {
        for (JsonElement article : local.backend.data.getAsJsonArray("articles")) {
            if ("m1".equals(article.getAsJsonObject().get("id").getAsString())) {
                return article.getAsJsonObject().has("isTop") && article.getAsJsonObject().get("isTop").getAsBoolean();
            }
        }
        return false;
    }
}
