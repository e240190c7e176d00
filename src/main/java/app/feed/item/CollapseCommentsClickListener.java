/*
 * Click handler that asks the comments group holder's static helper to show its comment list
 * dialog, passing false.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.CommentsGroupViewHolder;

public class CollapseCommentsClickListener implements View.OnClickListener {


    public final CommentsGroupViewHolder holder;

    @Override
    public void onClick(View view) {
        CommentsGroupViewHolder.showCommentListDialog(holder, false);
    }

    public CollapseCommentsClickListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }
}
