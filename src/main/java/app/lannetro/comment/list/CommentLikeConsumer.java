/*
 * Applies a like change carried by a CommentItem to every Comment in the fragment's item list that
 * has the same commentId. It copies the like count and like flag onto that Comment, reports each
 * like of "1" to analytics, and asks the adapter to redraw that row.
 */
package app.lannetro.comment.list;

import android.text.TextUtils;
import android.util.Pair;

import app.analytics.Analytics;
import app.lannetro.comment.model.CommentItem;

import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import io.reactivex.functions.Consumer;

public class CommentLikeConsumer implements Consumer {
    public final CommentsFragment fragment;

    public CommentLikeConsumer(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        CommentItem item = (CommentItem) o;
        Comment comment = item.comment;
        String commentId = comment.commentId;
        // The loop does not stop at the first hit, so every entry with a duplicated id is updated
        // and redrawn.
        for (Pair<Integer, Object> pair : fragment.items) {
            Object object = pair.second;
            if (object instanceof Comment) {
                Comment temp = (Comment) object;
                // TextUtils.equals treats two nulls as equal, so a null commentId matches every
                // comment whose id is also null.
                if (TextUtils.equals(commentId, temp.commentId)) {
                    temp.likeCount = comment.likeCount;
                    temp.like = comment.like;
                    if (TextUtils.equals(temp.like, "1")) {
                        Analytics.reportNewsActionNoTime(commentId, "1", "button_click",
                                "lannetro_comment_like");
                    }
                    // The row position is the pair's index in fragment.items, so the adapter must
                    // show items in that same order.
                    fragment.adapter.notifyItemChanged(fragment.items.indexOf(pair));
                }
            }
        }
    }
}
