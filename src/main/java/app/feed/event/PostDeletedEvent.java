package app.feed.event;

import app.event.BaseLikeData;

/**
 * Posted on RxBus when the user deleted one of their posts: lists drop the post with this id.
 */
public class PostDeletedEvent extends BaseLikeData {
    public final String postId;

    public PostDeletedEvent(String postId) {
        this.postId = postId;
    }
}
