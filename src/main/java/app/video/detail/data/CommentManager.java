package app.video.detail.data;

/**
 * Paging state of a video's comments: whether more pages exist, the post's comment count, and
 * whether a page is being loaded (ended by onLoadFinished).
 */
public class CommentManager {
    public boolean hasMore;
    public int commentCount;
    public boolean loading;

    public void onLoadFinished() {
        loading = false;
    }
}
