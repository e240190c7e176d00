/*
 * Applies a like change from a CommentLikeEvent to replies nested inside the Comments of the
 * fragment's item list. For each reply whose commentId matches, it copies likeCount and like,
 * reports a like of "1" to analytics, and redraws the adapter row of the parent comment that holds
 * the reply.
 */
package app.lannetro.comment.list;

import android.text.TextUtils;
import android.util.Pair;

import app.analytics.Analytics;
import app.event.CommentLikeEvent;

import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import java.util.List;

import io.reactivex.functions.Consumer;

public class ReplyLikeConsumer implements Consumer {
    public final CommentsFragment fragment;

    public ReplyLikeConsumer(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        CommentLikeEvent event = (CommentLikeEvent) o;
        Comment comment = event.comment;
        String commentId = comment.commentId;
        for (Pair<Integer, Object> pair : fragment.items) {
            Object object = pair.second;
            if (object instanceof Comment) {
                List<Comment> replies = ((Comment) object).replies;
                // Comments with no replies list are skipped.
                if (replies != null) {
                    for (Comment reply : replies) {
                        if (TextUtils.equals(commentId, reply.commentId)) {
                            reply.likeCount = comment.likeCount;
                            reply.like = comment.like;
                            if (TextUtils.equals(reply.like, "1")) {
                                Analytics.reportNewsActionNoTime(commentId, "1", "button_click",
                                        "lannetro_comment_like");
                            }
                            // The parent comment's row is the one redrawn, so two matching replies
                            // under one parent notify that row twice.
                            fragment.adapter.notifyItemChanged(fragment.items.indexOf(pair));
                        }
                    }
                }
            }
        }
    }
}
