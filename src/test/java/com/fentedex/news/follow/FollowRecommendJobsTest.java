/*
 * Opens the main screen on the local backend, switches to the inbox tab, taps its follow icon, and
 * works in the recommendation list that opens. Each check reads the list as the bracketed texts
 * LocalBackend.texts collects. The tall-screen qualifier keeps all four rows laid out at once, so
 * the full text can be compared.
 */
package com.fentedex.news.follow;

import android.view.View;

import com.fentedex.news.activity.MainActivity;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.LocalBackend;

import static org.junit.Assert.assertEquals;

/** The inbox's follow button lists people and topics to follow; following one from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FollowRecommendJobsTest {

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
    public void theInboxOpensRecommendationsWhereTheUserFollowsOne() throws Exception {
        MainActivity main = server.startMain();
        main.bottomNavigation.setSelectedItemId(R.id.tab_message);
        // The icon exists only once the inbox tab has built its view, so the check covers both
        // null and visibility.
        LocalBackend.waitFor(() -> main.findViewById(R.id.iv_follow) != null && main.findViewById(R.id.iv_follow).isShown());
        main.findViewById(R.id.iv_follow).performClick();
        FollowRecommendListActivity list = LocalBackend.started(FollowRecommendListActivity.class);
        View screen = list.getWindow().getDecorView();
        // Ama already follows Street food: Kofi, Coast Daily and the two competitions are left
        LocalBackend.waitFor(() -> LocalBackend.texts(screen).equals("[Kofi][Follow][Coast Daily][Follow][Ghana Premier League][Follow][Ghana FA Cup][Follow]"));
        ((View) LocalBackend.find(screen, "Follow").getParent()).performClick();
        // The first "Follow" text belongs to the first row, and its parent is the clickable
        // button. The server's follows grow from two to three, and the new one is a user follow of
        // u2.
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("follows").size() == 3);
        assertEquals("{\"userId\":\"u1\",\"id\":\"u2\",\"followType\":\"User\"}",
                server.backend.data.getAsJsonArray("follows").get(2).toString());
        // The row switches to Following only after the server has stored the follow.
        LocalBackend.waitFor(() -> LocalBackend.texts(screen).startsWith("[Kofi][Following]"));
    }
}
