/*
 * Click handler that calls CommentsGroupViewHolder.showCommentList with false for the holder it
 * was built with.
 */
package app.video.comment.listener;

import android.view.View;

import com.fentedex.news.video.adapter.CommentsGroupViewHolder;

public final class CommentsCollapseListener implements View.OnClickListener {
    public final CommentsGroupViewHolder holder;

    public CommentsCollapseListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CommentsGroupViewHolder.showCommentList(holder, false);
    }
}
