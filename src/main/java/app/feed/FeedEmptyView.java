/*
 * Marker feed model type with no members beyond those of FeedModel.
 */
package app.feed;

public interface FeedEmptyView extends FeedModel {
}
