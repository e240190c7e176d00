/*
 * Runs with a comment-count event. It collapses the detail screen's app bar, and when the event
 * reports zero comments it also opens the comment input in the bottom view.
 */
package app.listening.ui;

import app.ViewIds;
import app.event.CommentNumEvent;

import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.widget.CommentBottomView;
import com.google.android.material.appbar.AppBarLayout;

public final class ExpandAppBarRunnable implements Runnable {
    public final PodcastDetailActivity activity;
    public final CommentNumEvent event;

    public ExpandAppBarRunnable(PodcastDetailActivity activity, CommentNumEvent commentNumEvent) {
        this.activity = activity;
        this.event = commentNumEvent;
    }

    @Override
    public final void run() {
        ((AppBarLayout) this.activity.findCachedView(ViewIds.appBarLayout)).setExpanded(false);
        // Any nonzero count only collapses the bar and leaves the input closed.
        if (this.event.commentNum == 0) {
            ((CommentBottomView) this.activity.findCachedView(ViewIds.commentBottomView)).showCommentInput();
        }
    }
}
