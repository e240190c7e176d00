/*
 * View contract for a feed screen: show the loaded list, an error, or the empty state.
 */
package app.feed;

import app.feed.event.FeedError;
import app.event.FeedState;

public interface FeedView2 extends FeedBaseView {

    void showList(FeedState feedState);

    void showError(FeedError feedError);

    void showEmpty();

}
