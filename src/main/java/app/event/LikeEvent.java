package app.event;

/**
 * A post's like state changed (or was reverted after a failed request): the post's id and
 * whether it is now liked.
 */
public class LikeEvent extends BaseLikeData {
    public final String topicId;
    public final boolean liked;

    public LikeEvent(String topicId, boolean liked) {
        this.topicId = topicId;
        this.liked = liked;
    }
}
