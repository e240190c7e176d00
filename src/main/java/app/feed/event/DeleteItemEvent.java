package app.feed.event;

import app.event.BaseLikeData;

/**
 * Posted on RxBus when an item must leave the feed lists: item is its id.
 */
public class DeleteItemEvent extends BaseLikeData {
    public final String item;

    public DeleteItemEvent(String item) {
        this.item = item;
    }
}
