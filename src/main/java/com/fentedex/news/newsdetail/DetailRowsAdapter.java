package com.fentedex.news.newsdetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.transsnet.news.more.gh.R;

/**
 * What the article's and the video's detail rows share: rows bound by position, the comment rows (each list, hot or
 * all, under its heading, with the comment's replies) and the rows of one line of text.
 */
public abstract class DetailRowsAdapter<A extends FragmentActivity> extends RecyclerView.Adapter<DetailRowsAdapter<A>.ItemViewHolder> {
    public final A activity;
    /** The view type of the hot comments' rows (other comment rows list all comments). */
    private final int hotCommentType;
    /** The tag of the comment box a comment's reply opens. */
    private final String commentTag;

    protected DetailRowsAdapter(A activity, int hotCommentType, String commentTag) {
        this.activity = activity;
        this.hotCommentType = hotCommentType;
        this.commentTag = commentTag;
    }

    /** The comment the comment row at position shows. */
    protected abstract Comment commentAt(int position);

    /** Shows the one-line row at position: its text, and a click if it has one (both cleared before). */
    protected abstract void bindText(TextHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    public class CommentHolder extends ItemViewHolder {
        public final View titleContainer;
        public final TextView titleView;
        public final CommentView commentView;
        public final ReplyPanel replyPanel;

        public CommentHolder(View itemView) {
            super(itemView);
            titleContainer = itemView.findViewById(R.id.title_container);
            titleView = itemView.findViewById(R.id.comments_title);
            commentView = itemView.findViewById(R.id.comment_container);
            replyPanel = itemView.findViewById(R.id.reply_panel);
        }

        @Override
        public void bind(int position) {
            int type = DetailRowsAdapter.this.getItemViewType(position);
            Comment comment = commentAt(position);
            // The first row of each list carries its heading.
            boolean first = position == 0 || DetailRowsAdapter.this.getItemViewType(position - 1) != type;
            titleContainer.setVisibility(first ? View.VISIBLE : View.GONE);
            titleView.setText(type == hotCommentType ? R.string.hot_comments : R.string.all_comments);
            comment.referId = comment.commentId;
            commentView.bindData(activity.getSupportFragmentManager(), comment, commentTag);
            if (comment.replies != null && !comment.replies.isEmpty()) {
                replyPanel.setVisibility(View.VISIBLE);
                replyPanel.bindReplies(activity.getSupportFragmentManager(), comment);
            } else {
                replyPanel.setVisibility(View.GONE);
            }
        }
    }

    public class TextHolder extends ItemViewHolder {
        public final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_detail_text);
        }

        @Override
        public void bind(int position) {
            itemView.setOnClickListener(null);
            textView.setText("");
            bindText(this, position);
        }
    }
}
