/*
 * Feed view contract that adds showing config items through a ResultCallback.
 */
package app.feed;

import app.ui.listener.ResultCallback;

public interface ConfigView extends FeedModel {
    void showItems(ResultCallback itemsCallback);
}
