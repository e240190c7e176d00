/*
 * Groups static helpers that each take a PostListView and return nothing; none of them keeps state
 * or needs an instance.
 */
package app.feed;

public final class FeedViewUtils {

    public static void showEmptyState(PostListView listView) {
    }

    public static void showNoMore(PostListView listView) {
    }

    public static void showRetry(PostListView listView) {
    }

    public static void resetList(PostListView listView) {
    }

    public static void resetListAt(PostListView listView, int position) {
    }

    public static void hideLoading(PostListView listView) {
    }
}
