/*
 * Click handler that asks the comments group holder's static helper to show its comment input
 * dialog, passing true.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.CommentsGroupViewHolder;

public class ExpandCommentsClickListener implements View.OnClickListener {
    public final CommentsGroupViewHolder holder;

    @Override
    public void onClick(View view) {
        CommentsGroupViewHolder.showCommentInputDialog(holder, true);
    }

    public ExpandCommentsClickListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }
}
