/*
 * Binds one comment row of a comment list: an All comments header on the first comment, the
 * comment itself through CommentView, and a reply panel when the comment has replies. bindContent
 * does the whole bind, and bindPayload decides when a partial update leads to it.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feed.ArticlePresenter;

import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListComment;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class CommentsViewHolder extends BaseViewHolder<ListComment> {
    public View titleContainer;
    public TextView commentsTitle;
    public CommentView commentContainer;

    public ReplyPanel replyPanel;

    public CommentsViewHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        replyPanel = itemView.findViewById(R.id.reply_panel);
        titleContainer = itemView.findViewById(R.id.title_container);
        commentsTitle = itemView.findViewById(R.id.comments_title);
        commentContainer = itemView.findViewById(R.id.comment_container);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        // A partial update triggers a full rebind only when CollectionUtils.isEmpty accepts the payloads; otherwise
        // the row is left as it is.
        if (CollectionUtils.isEmpty(payloads)) {
            bindContent();
        }
    }

    @Override
    public void bindContent() {
        // A ListComment without a comment leaves every view as it was from any earlier bind.
        Comment comment = data.comment;
        if (comment == null) {
            return;
        }

        // isFirst marks the comment that opens the list, so only that row shows the header. Any
        // other row hides the whole title container.
        if (comment.isFirst) {
            titleContainer.setVisibility(View.VISIBLE);
            commentsTitle.setText(R.string.all_comments);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        // referId is overwritten with the comment's own id on every bind, before CommentView
        // receives the comment.
        comment.referId = comment.commentId;
        commentContainer.bindData(
                activity.getSupportFragmentManager(),
                comment,
                "micro_blog_detail");
        List<Comment> reply = comment.replies;
        // A null or empty replies list hides the panel. Otherwise bindReplies receives the whole
        // comment rather than just its replies.
        if (reply != null && reply.size() > 0) {
            replyPanel.setVisibility(View.VISIBLE);
            replyPanel.bindReplies(
                    activity.getSupportFragmentManager(),
                    comment);
        }else{
            replyPanel.setVisibility(View.GONE);
        }
    }
}
