package app.video.detail.data.model;

/**
 * The "load more comments" row of the video detail: paging goes on after lastCommentId.
 */
public class CommentLoading {
    public boolean hasMore;
    public String lastCommentId;
}
