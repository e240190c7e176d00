package app.event;

/**
 * Posted on RxBus when the comment count of topicId is known anew (commentNum).
 */
public class CommentNumEvent extends BaseLikeData {
    public final String topicId;
    public final int commentNum;

    public CommentNumEvent(String topicId, int commentNum) {
        this.topicId = topicId;
        this.commentNum = commentNum;
    }
}
