package app.listening.ui;

import app.ViewIds;
import app.comment.CommentNumEvent;

import com.fentedex.news.listening.activity.PodcastDetailActivity.CommentScrollTask;
import com.fentedex.news.widget.CommentBottomView;
import com.google.android.material.appbar.AppBarLayout;

public final class ExpandAppBarRunnable implements Runnable {
    public final CommentScrollTask task;
    public final CommentNumEvent event;

    public ExpandAppBarRunnable(CommentScrollTask commentScrollTask, CommentNumEvent commentNumEvent) {
        this.task = commentScrollTask;
        this.event = commentNumEvent;
    }

    @Override
    public final void run() {
        ((AppBarLayout) this.task.this$0.findCachedView(ViewIds.appBarLayout)).setExpanded(false);
        // When there are no comments, the comment input is opened as well as collapsing the app
        // bar.
        if (this.event.commentNum == 0) {
            ((CommentBottomView) this.task.this$0.findCachedView(ViewIds.commentBottomView)).showCommentInput();
        }
    }
}
