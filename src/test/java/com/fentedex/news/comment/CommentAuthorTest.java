/*
 * Opens the article page for article a1 from a plain activity against the LocalBackend, finds the
 * comment written by "Ama", taps its avatar, and waits for the writer's page to show "Reporter in
 * Accra". The backend is started before each test and stopped after it, and a tall screen
 * qualifier gives the page room to lay out its comment rows. commentBy searches the detail
 * window's view tree depth-first.
 */
package com.fentedex.news.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.helper.AppUtils;
import app.network.LocalBackend;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.user.UserInfoActivity;


/** A comment's avatar on the article page opens its writer's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommentAuthorTest {

    /**
     * Created anew for each test in setUp and stopped in tearDown.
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

    /** The first shown comment row under view written by writer (the hot and the latest comments arrive in either order). */
    private static CommentView commentBy(View view, String writer) {
        // A row matches only if it is currently shown and its comment's replyerNickName equals
        // writer exactly, so hidden rows by the same writer are skipped.
        if (view instanceof CommentView && view.isShown() && writer.equals(((CommentView) view).comment.replyerNickName)) {
            return (CommentView) view;
        }
        // The instanceof check in the loop condition gives leaf views zero passes; children are
        // searched in index order and the first match found deep in the tree is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CommentView found = commentBy(((ViewGroup) view).getChildAt(i), writer);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAvatarOfACommentOpensItsWritersPage() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle card = new ListArticle();
        card.id = "a1";
        // Only the id is set on the card; openArticle starts the article page, which
        // LocalBackend.started then returns.
        AppUtils.openArticle(feed, card);
        NewsDetailActivity detail = LocalBackend.started(NewsDetailActivity.class);
        // Waits until a matching row exists, then looks it up again to hold a reference for the
        // click.
        LocalBackend.waitFor(() -> commentBy(detail.getWindow().getDecorView(), "Ama") != null);
        CommentView comment = commentBy(detail.getWindow().getDecorView(), "Ama");
        // The click on the avatar must start UserInfoActivity, which the next line fetches.
        comment.avatarView.performClick();
        UserInfoActivity page = LocalBackend.started(UserInfoActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.texts(page.getWindow().getDecorView()).contains("Reporter in Accra"));
    }
}
