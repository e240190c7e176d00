/*
 * Adds onItemChanged to PostListView, taking a list position.
 */
package app.feed;

public interface ScrollablePostListView extends PostListView {
    void onItemChanged(int position);
}
