package app.feed.event;

import app.event.BaseLikeData;

/**
 * Posted on RxBus to ask the feed page on screen to scroll to the top and refresh.
 */
public class RefreshEvent extends BaseLikeData {
}
