package app.event;

import com.fentedex.news.data.MatchPostInfoResponse;

/**
 * Posted on RxBus when the comment count of topicId is known anew (commentNum).
 */
public class CommentNumEvent extends BaseLikeData {
    public final String topicId;
    public final int commentNum;
    /** The post answer the count was read from, where there is one. */
    public MatchPostInfoResponse response;

    public CommentNumEvent(String topicId, int commentNum) {
        this.topicId = topicId;
        this.commentNum = commentNum;
    }
}
