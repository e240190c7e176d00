/*
 * Opens the Harbour Watch tribe page twice through the app's URI routing. The first visit must
 * show the intro dialog and the join and post tip windows with their texts, and the second must
 * show none of them. Both visits share one backend and one app, so whatever records the first
 * visit lasts into the second. open() waits for the header text and then idles the main looper, so
 * work still queued on the main thread runs before the tips are checked.
 */
package com.fentedex.news.tribe;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.netease.tech.uibus.UIBusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.helper.AppUtils;
import app.network.LocalBackend;

import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tribe's page on a first visit shows its intro, the join tip and the post tip; a later visit none of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TribePageTipsTest {

    /**
     * A fresh backend for each test, stopped after it.
     */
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
    public void theFirstVisitShowsTheTipsOnce() throws Exception {
        TribeHomePageActivity first = open();
        // The newest dialog must be the tribe intro, and it must still be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TribeIntroDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(first.joinTipWindow.isShowing());
        assertEquals("[Join the tribe to keep updated]", texts(first.joinTipWindow.getContentView()));
        assertTrue(first.postTipWindow.isShowing());
        assertEquals("[Tap here to post in this tribe]", texts(first.postTipWindow.getContentView()));

        // Kept so the second visit can prove that no newer dialog appeared.
        Dialog intro = ShadowDialog.getLatestDialog();
        TribeHomePageActivity again = open();
        // On a later visit the tip windows are never created, so both fields stay null.
        assertNull(again.joinTipWindow);
        assertNull(again.postTipWindow);
        // The same dialog instance is still the latest, so the intro did not open again.
        assertSame(intro, ShadowDialog.getLatestDialog());
    }

    /** Opens Harbour Watch (not joined) from its link and waits for its header. */
    private TribeHomePageActivity open() throws Exception {
        // openUri must report that the link was handled; it carries the tribe id tr3.
        assertTrue(AppUtils.getService(UIBusService.class).openUri("morebuzz://tribe_home_page?id=tr3", null));
        TribeHomePageActivity tribe = LocalBackend.started(TribeHomePageActivity.class);
        View page = tribe.getWindow().getDecorView();
        // Waits until the name, the zero count, Join and the description show in this order.
        LocalBackend.awaitText(() -> texts(page), t -> t.contains("[Harbour Watch][0][Join][Ships and the harbour]"));
        shadowOf(Looper.getMainLooper()).idle();
        return tribe;
    }
}
