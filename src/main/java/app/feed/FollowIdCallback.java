package app.feed;

/**
 * Receives the follow id of the user's area, or the error that kept it from coming.
 */
public interface FollowIdCallback {

    void onResult(String followId);

    void onError(Throwable e);
}
