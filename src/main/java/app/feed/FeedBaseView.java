package app.feed;

/**
 * The base of the feed views.
 */
public interface FeedBaseView {
}
