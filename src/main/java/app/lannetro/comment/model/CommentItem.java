/*
 * Wraps a Comment as BaseLikeData; CommentLikeConsumer reads the wrapped comment from it.
 */
package app.lannetro.comment.model;

import app.event.BaseLikeData;

import com.fentedex.news.data.Comment;

public class CommentItem extends BaseLikeData {

    public Comment comment;

    public CommentItem(Comment comment) {
        this.comment = comment;
    }
}
