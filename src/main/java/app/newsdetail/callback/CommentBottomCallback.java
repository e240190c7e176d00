/*
 * Sends the comment bar's open and close events to NewsDetailActivity. In reader mode both events
 * scroll the detail list to its end item; otherwise they open the comment page.
 */
package app.newsdetail.callback;

import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.CommentBottomView;

public class CommentBottomCallback implements CommentBottomView.InputListener {

    public final NewsDetailActivity activity;

    public CommentBottomCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputOpen() {
        if (activity.isReaderMode) {
            activity.scrollToEndItem();
            // Only this reader-mode path of onInputOpen returns false; every other path in both
            // methods returns true.
            return false;
        }
        NewsDetailActivity.openCommentPage(activity, true);
        return true;
    }

    @Override
    public boolean onInputClose() {
        if (activity.isReaderMode) {
            activity.scrollToEndItem();
        } else {
            NewsDetailActivity.openCommentPage(activity, false);
        }
        return true;
    }
}
