/*
 * Renders a flat list of (view type, item) pairs for the comment sheet: Comment items become
 * comment rows with an optional heading and reply panel, MatchPostItem items become a closing text
 * row. A tap on that row runs loadMore, which finds the CommentsFragment (the fragment itself or
 * one of its children), removes the row from that fragment's allComments and requests the page
 * after more.matchId. The call is stored both on the item and on the fragment, and its answer goes
 * to PostCommentsCallback with that fragment. data is public and set from outside.
 */
package com.fentedex.news.lannetro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lannetro.comment.list.PostCommentsCallback;
import app.network.ServiceFactory;
import app.newsdetail.callback.MatchPostItem;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.fragment.CommentsFragment;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment sheet's rows: type 982 is a comment (the first of each list under its heading, its
 * replies below it), type 983 closes a page of comments and, when
 * the page was full, loads the next one on a tap.
 */
public class CommonCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as the first element of each pair in data; getItemViewType returns it unchanged.
     */
    public static final int TYPE_COMMENT = 982;
    public static final int TYPE_MORE = 983;

    public final Activity activity;
    public final Fragment fragment;
    public String postId;
    public final String tag;
    /**
     * Each pair is (view type, item); binding dispatches on the item's class, Comment or
     * MatchPostItem, not on the type number.
     */
    public List<Pair<Integer, Object>> data = new ArrayList<>();

    public CommonCommentsAdapter(Activity activity, Fragment fragment, String postId, String tag) {
        this.activity = activity;
        this.fragment = fragment;
        this.postId = postId;
        this.tag = tag;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).first;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_COMMENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_more, parent, false);
        }
        // An empty anonymous holder is enough, because binding looks its views up by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = data.get(position).second;
        if (item instanceof Comment) {
            // The heading text is the comment's own title when set, otherwise the hot or
            // all-comments string chosen by isHot; both the row and the reply panel use
            // fragment.getChildFragmentManager(), so this adapter needs a non-null fragment.
            Comment comment = (Comment) item;
            // The first comment of the hot and of the whole list heads its list, as in OriginalCommentsAdapter.
            holder.itemView.findViewById(R.id.title_container).setVisibility(comment.isFirst ? View.VISIBLE : View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.comments_title)).setText(!TextUtils.isEmpty(comment.title) ? comment.title
                    : activity.getString(comment.isHot ? R.string.hot_comments : R.string.all_comments));
            ((CommentView) holder.itemView.findViewById(R.id.comment_container)).bindData(fragment.getChildFragmentManager(), comment, tag);
            ReplyPanel replyPanel = holder.itemView.findViewById(R.id.reply_panel);
            // Shown only when the comment has at least one reply; bindReplies is called in both
            // cases.
            replyPanel.setVisibility(comment.replies != null && !comment.replies.isEmpty() ? View.VISIBLE : View.GONE);
            replyPanel.bindReplies(fragment.getChildFragmentManager(), comment);
        } else if (item instanceof MatchPostItem) {
            MatchPostItem more = (MatchPostItem) item;
            TextView text = (TextView) holder.itemView;
            // When more.liked is true the row offers more comments and loads on tap; when false it
            // shows the no-more text and clears any listener a recycled row carried.
            text.setText(more.liked ? R.string.view_more_comments : R.string.lannetro_no_more_comments);
            text.setOnClickListener(more.liked ? v -> loadMore(more) : null);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** Replaces the closing row by the next page of comments after its last comment. */
    public void loadMore(MatchPostItem more) {
        CommentsFragment comments = commentsFragment();
        // Without a CommentsFragment there is nowhere to put results; a non-null more.call means
        // this row already started its request, so repeated taps send only one.
        if (comments == null || more.call != null) {
            return;
        }
        // Walks backwards so a removal does not shift indices still to be visited; every pair
        // holding this exact MatchPostItem, compared by identity, is dropped.
        for (int i = comments.allComments.size() - 1; i >= 0; i--) {
            if (comments.allComments.get(i).second == more) {
                comments.allComments.remove(i);
            }
        }
        // The page is asked for after more.matchId, with "3" as the last argument and null as the
        // second.
        more.call = ServiceFactory.create(ApiService.class).getAllComments(postId, null, more.matchId, "3");
        // The fragment keeps the same call as its current all-comments request.
        comments.allCommentsCall = more.call;
        more.call.enqueue(new PostCommentsCallback(comments));
    }

    private CommentsFragment commentsFragment() {
        if (fragment instanceof CommentsFragment) {
            return (CommentsFragment) fragment;
        }
        // Otherwise the first CommentsFragment among the fragment's children is used; none found
        // gives null.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof CommentsFragment) {
                return (CommentsFragment) child;
            }
        }
        return null;
    }
}
