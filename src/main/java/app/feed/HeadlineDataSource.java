package app.feed;

/**
 * The data source of the headline list.
 */
public interface HeadlineDataSource extends FeedModel {
}
