package app.event;

/**
 * Posted on RxBus when a comment was added or (isDelete = true) removed, so lists showing the
 * comments of topicId refresh.
 */
public class CommentRefreshEvent extends BaseLikeData {
    public boolean isDelete;
    public long commentTime;
    public String commentId;
    public String topicId;
}
