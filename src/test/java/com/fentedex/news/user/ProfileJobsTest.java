package com.fentedex.news.user;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.network.LocalBackend;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's page, opened from their post, and following them from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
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
        MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", "m1", false, false);
        MicroBlogDetailActivity detail = LocalBackend.started(MicroBlogDetailActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(detail.getWindow().getDecorView()).contains("Kofi"));
        detail.findViewById(R.id.view_group_author).performClick();
        UserInfoActivity page = LocalBackend.started(UserInfoActivity.class);
        View root = page.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(root).contains("Food and markets")
                && LocalBackend.texts(root).contains("Fresh kenkey at the harbour market"));
        UserInfoFragment profile = (UserInfoFragment) page.getSupportFragmentManager().findFragmentById(R.id.user_info_container);
        assertEquals("0", profile.numFollows.getText().toString());
        profile.followButton.performClick();
        LocalBackend.waitFor(() -> "Following".equals(profile.followButton.label.getText().toString()));
        assertEquals(1, server.backend.data.getAsJsonArray("follows").size());
        // unfollowing asks first
        profile.followButton.performClick();
        ReaderSwitchDialog confirm = (ReaderSwitchDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to unfollow Kofi?", confirm.messageView.getText().toString());
        confirm.confirmView.performClick();
        LocalBackend.waitFor(() -> "Follow".equals(profile.followButton.label.getText().toString()));
        assertEquals(0, server.backend.data.getAsJsonArray("follows").size());
    }
}
