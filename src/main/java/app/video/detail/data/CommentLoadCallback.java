package app.video.detail.data;

/**
 * Told by CommentManager when a page of the video's comments is loaded: the hot rows and the rows
 * of all comments (lists of the detail's rows), or that there is nothing more to load.
 */
public interface CommentLoadCallback {
    void onListsLoaded(Object top, Object all);

    void showNoMore();
}
