/*
 * Drives two profile flows end to end against a LocalBackend, whose JSON store under backend.data
 * is read after each action to confirm what the app sent. The first test reaches another user's
 * page by tapping the author on a post's detail screen, then follows and unfollows from that page.
 * The second opens the account's own Me tab and follows and unfollows from the followers and
 * following lists. Each test gets a new backend in setUp, and tearDown stops it.
 */
package com.fentedex.news.user;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.network.LocalBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.fentedex.news.myfollow.MyFollowersActivity;
import com.fentedex.news.myfollow.MyFollowingActivity;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another user's page, opened from their post, and following them from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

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
    public void theAuthorOfAPostHasAPageWithTheirPostsAndCanBeFollowedAndUnfollowed() throws Exception {
        // startByArticleId launches through the application rather than from a built activity, so
        // the started detail screen is picked up with LocalBackend.started instead of being built
        // with Robolectric.
        MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", "m1", false, false);
        MicroBlogDetailActivity detail = LocalBackend.started(MicroBlogDetailActivity.class);
        // The author's name appearing means the post has loaded, so the author row has data to
        // open a profile with when it is tapped next.
        LocalBackend.waitFor(() -> LocalBackend.texts(detail.getWindow().getDecorView()).contains("Kofi"));
        detail.findViewById(R.id.view_group_author).performClick();
        UserInfoActivity page = LocalBackend.started(UserInfoActivity.class);
        View root = page.getWindow().getDecorView();
        // The user page fills its header and its post list separately, so the wait needs both the
        // bio text and a post's text before reading any fields.
        LocalBackend.waitFor(() -> LocalBackend.texts(root).contains("Food and markets")
                && LocalBackend.texts(root).contains("Fresh kenkey at the harbour market"));
        // The fields read below belong to the fragment, so the page must host a UserInfoFragment
        // in user_info_container or this cast fails.
        UserInfoFragment profile = (UserInfoFragment) page.getSupportFragmentManager().findFragmentById(R.id.user_info_container);
        // the header shows them within the height the page gives it
        LocalBackend.await("name, bio, counts and Follow in the header", () -> LocalBackend.inHeader(profile.appBar, profile.nameView)
                && LocalBackend.inHeader(profile.appBar, profile.detailText) && LocalBackend.inHeader(profile.appBar, profile.numTribes) && LocalBackend.inHeader(profile.appBar, profile.followButton));
        assertEquals("0", profile.numFollows.getText().toString());
        // Following needs no dialog: the button label turns to Following once the server answers.
        profile.followButton.performClick();
        LocalBackend.waitFor(() -> "Following".equals(profile.followButton.label.getText().toString()));
        // Three entries means exactly one follow was added to the two the backend held before the
        // tap; a repeated request would leave four.
        assertEquals(3, server.backend.data.getAsJsonArray("follows").size());
        // unfollowing asks first
        profile.followButton.performClick();
        // The latest dialog must be a ReaderSwitchDialog whose message names the author; nothing
        // is sent until confirmView is tapped.
        ReaderSwitchDialog confirm = (ReaderSwitchDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to unfollow Kofi?", confirm.messageView.getText().toString());
        confirm.confirmView.performClick();
        LocalBackend.waitFor(() -> "Follow".equals(profile.followButton.label.getText().toString()));
        // Back to two entries, so the confirm removed only the follow added above.
        assertEquals(2, server.backend.data.getAsJsonArray("follows").size());
    }

    @Test
    public void theMePageShowsTheAccountAndItsFollowersAndFollowingLists() throws Exception {
        // startMain brings up the main screen against this backend; switching to the Me tab then
        // loads the account's profile into its header.
        MainActivity main = server.startMain();
        main.bottomNavigation.setSelectedItemId(R.id.tab_me);
        View root = main.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(root).contains("Reporter in Accra"));
        // The name must be one whole text entry in the bracketed screen text, and the failure
        // message prints the full screen text.
        assertTrue(LocalBackend.texts(root), LocalBackend.texts(root).contains("[Ama]"));
        // The Me tab nests the same UserInfoFragment type as another user's page, so the header
        // check mirrors the first test except for the Follow button.
        UserInfoFragment me = main.meFragment.userInfoFragment;
        LocalBackend.await("name, bio and counts in the header", () -> LocalBackend.inHeader(me.appBar, me.nameView) && LocalBackend.inHeader(me.appBar, me.detailText) && LocalBackend.inHeader(me.appBar, me.numTribes));
        // Kofi follows Ama; Ama follows the topic Street food
        main.findViewById(R.id.followers_container).performClick();
        MyFollowersActivity followers = LocalBackend.started(MyFollowersActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(followers.getWindow().getDecorView()).contains("[Kofi][Follow]"));
        // following back from the list
        ((View) LocalBackend.find(followers.getWindow().getDecorView(), "Follow").getParent()).performClick();
        LocalBackend.waitFor(() -> LocalBackend.texts(followers.getWindow().getDecorView()).contains("[Kofi][Following]"));
        // The raw JSON text is matched, so the stored follow object must hold userId u1 directly
        // before id u2.
        assertTrue(server.backend.data.get("follows").toString().contains("{\"userId\":\"u1\",\"id\":\"u2\""));
        main.findViewById(R.id.following_container).performClick();
        MyFollowingActivity following = LocalBackend.started(MyFollowingActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(following.getWindow().getDecorView()).contains("[Street food][Following]"));
        // unfollowing from the list asks first
        ((View) LocalBackend.find(following.getWindow().getDecorView(), "Following").getParent()).performClick();
        ((ReaderSwitchDialog) ShadowDialog.getLatestDialog()).confirmView.performClick();
        LocalBackend.waitFor(() -> LocalBackend.texts(following.getWindow().getDecorView()).contains("[Street food][Follow]"));
        // Once the confirm goes through, the topic's id food1 appears nowhere in the stored
        // follows.
        assertFalse(server.backend.data.get("follows").toString().contains("food1"));
    }

}
