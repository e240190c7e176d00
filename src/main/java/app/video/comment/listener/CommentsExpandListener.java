/*
 * Click handler that calls CommentsGroupViewHolder.showCommentInput with true for the holder it
 * was built with.
 */
package app.video.comment.listener;

import android.view.View;

import com.fentedex.news.video.adapter.CommentsGroupViewHolder;

public final class CommentsExpandListener implements View.OnClickListener {
    public final CommentsGroupViewHolder holder;

    public CommentsExpandListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CommentsGroupViewHolder.showCommentInput(holder, true);
    }
}
