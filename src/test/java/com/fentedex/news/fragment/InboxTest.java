package com.fentedex.news.fragment;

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
        AccountHelper.getInstance().login(main, "233201234567", "at", "rt", "u1", "Ama");
        main.bottomNavigation.setSelectedItemId(R.id.tab_message);
        // Kofi answered Ama's comment on the bridge; Esi's comment is nobody's reply
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(
                "[replied to your comment][It will still be busy at rush hour.][Finally no more queues at the old bridge.]"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("[Notifications][Chats][Kofi]"));
        assertFalse(texts(main.getWindow().getDecorView()).contains("When does it open for buses?"));
    }

    @Test
    public void signedOutInboxAsksToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_message);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("Sign in to see your messages"));
    }
}
