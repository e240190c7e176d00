package app.event;

import com.fentedex.common.data.Post;

/**
 * The state of a post on its way out, posted on RxBus: status 0 started, 1 uploading (see
 * post.progress), 2 published (post.postId set), 3 failed (message from the server, if any),
 * 4 deleted by the user.
 */
public class PostEvent extends BaseLikeData {
    public Post post;
    public int status;
    public String message;

    public PostEvent() {
    }

    public PostEvent(Post post, int status) {
        this.post = post;
        this.status = status;
    }
}
