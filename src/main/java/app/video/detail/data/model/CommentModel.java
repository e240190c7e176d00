package app.video.detail.data.model;

import com.fentedex.news.data.Comment;

/**
 * A comment row of the video detail.
 */
public class CommentModel {
    public Comment comment;
}
