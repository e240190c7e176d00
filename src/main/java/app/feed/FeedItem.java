package app.feed;

/**
 * An item of a feed list. Its type picks the card (view type) that shows it.
 */
public interface FeedItem {

    int getType();
}
