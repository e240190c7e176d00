package app.event;

import com.fentedex.news.data.Comment;

/**
 * Posted on RxBus when a comment was liked or unliked; comment carries its new like state and
 * count, so every list showing the same commentId updates its row.
 */
public class CommentLikeEvent extends BaseLikeData {
    public final Comment comment;

    public CommentLikeEvent(Comment comment) {
        this.comment = comment;
    }
}
