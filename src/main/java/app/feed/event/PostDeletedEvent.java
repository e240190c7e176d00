package app.feed.event;

/**
 * Posted on RxBus when the user deleted one of their posts: lists drop the post with this id
 * (the feed drops it as it drops any DeleteItemEvent).
 */
public class PostDeletedEvent extends DeleteItemEvent {
    public final String postId;

    public PostDeletedEvent(String postId) {
        super(postId);
        this.postId = postId;
    }
}
