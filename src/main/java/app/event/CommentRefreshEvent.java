package app.event;

/**
 * Posted on RxBus when a comment was added or (deleted = true) removed, so lists showing the
 * comments of topicId refresh.
 */
public class CommentRefreshEvent extends BaseLikeData {
    public boolean deleted;
    public long time;
    public String commentId;
    public String topicId;
}
