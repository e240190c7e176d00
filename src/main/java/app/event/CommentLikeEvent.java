package app.event;

import com.fentedex.news.data.Comment;

/**
 * A comment's like state changed: the comment, already carrying its new like flag and count, so
 * every list showing it can copy them.
 */
public class CommentLikeEvent extends BaseLikeData {
    public final Comment comment;

    public CommentLikeEvent(Comment comment) {
        this.comment = comment;
    }
}
