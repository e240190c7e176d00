/*
 * Runs MainActivity's inbox tab against a LocalBackend that is created before each test and
 * stopped after it. Signed in, the tab lists only the comments that reply to the user's own
 * comment. Comments added to the backend's data afterwards appear once a pull to refresh has run.
 * Signed out, the tab shows a prompt to sign in.
 */
package com.fentedex.news.fragment;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.AccountHelper;
import com.fentedex.news.activity.MainActivity;
import com.transsnet.news.more.gh.R;
import app.network.LocalBackend;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The inbox tab: the replies to one's comments; signed out, the sign-in row and accounts to follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InboxTest {

    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void inboxShowsTheRepliesToOnesComments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signs in with a phone number, access and refresh token strings, user id u1 and the name
        // Ama, before the tab is selected, so the inbox loads for that account.
        AccountHelper.getInstance().login(main, "233201234567", "at", "rt", "u1", "Ama");
        main.bottomNavigation.setSelectedItemId(R.id.tab_message);
        // Kofi answered Ama's comment on the bridge; Esi's comment is nobody's reply
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(
                "[replied to your comment][It will still be busy at rush hour.][Finally no more queues at the old bridge.]"));
        // The tab header lists Notifications and Chats above the first replier's name.
        assertTrue(texts(main.getWindow().getDecorView()).contains("[Notifications][Chats][Kofi]"));
        assertFalse(texts(main.getWindow().getDecorView()).contains("When does it open for buses?"));

        // the list fills the tab: a second reply shows below the first, and a pull to refresh brings a third
        server.backend.data.getAsJsonArray("comments").add(reply("c6", "Yaw", "The ferry was faster anyway.", 1765806000000L));
        // Both added comments refer to c1 on post t1, just as the first reply does, so each counts
        // as a reply to Ama. Their timestamps are later than those in the data file.
        server.backend.data.getAsJsonArray("comments").add(reply("c7", "Esi", "Buses from next month.", 1765807000000L));
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh triggers the same reload as a user's pull. The newest reply should appear
        // directly above the original comment's text.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("[Buses from next month.][Finally no more queues at the old bridge.]"));
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[The ferry was faster anyway.]") && shown.contains("[It will still be busy at rush hour.]"));
    }

    /**
     * Builds a comment that replies to c1 under post t1. postUserId is "u" followed by the id, so
     * c6 gives uc6.
     */
    private static JsonObject reply(String id, String name, String text, long time) {
        JsonObject reply = new JsonObject();
        reply.addProperty("commentId", id);
        reply.addProperty("postId", "t1");
        reply.addProperty("referId", "c1");
        reply.addProperty("postUserId", "u" + id);
        reply.addProperty("replyerNickName", name);
        reply.addProperty("text", text);
        reply.addProperty("createTimestamp", time);
        return reply;
    }

    @Test
    public void signedOutInboxAsksToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_message);
        // Signed out, the inbox shows this prompt instead of a list.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("Sign in to see your messages"));
    }
}
