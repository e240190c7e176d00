package app.football.view;

/**
 * Both operations are currently no-ops.
 */
public final class FollowHelper {
    /**
     * Callers get no change to the view or follow state from either method, so they must update
     * the screen themselves.
     */
    public static void unfollow(FollowView view, long eventId) {
    }

    public static void follow(FollowView view, long eventId) {
    }
}
