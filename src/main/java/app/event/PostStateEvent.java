package app.event;

/**
 * Posted on RxBus as a user post moves through sending; state 2 means it was published.
 */
public class PostStateEvent extends BaseLikeData {
    public int state;
}
