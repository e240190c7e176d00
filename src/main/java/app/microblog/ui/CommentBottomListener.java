/*
 * Comment bar listener for the detail activity: closing comments hides the comment dialog and
 * returns true, and it never intercepts.
 */
package app.microblog.ui;

import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.widget.CommentBottomView;

public class CommentBottomListener implements CommentBottomView.CommentListener {

    public final MicroBlogDetailActivity activity;

    public CommentBottomListener(MicroBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCommentClose() {
        activity.showCommentDialog(false);
        return true;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }
}
