/*
 * Forwards each touch on the refresh button, together with the scroll listener, to a static
 * handler in ArticleListFragment.
 */
package app.feed.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fentedex.news.base.RefreshButtonShowScrollListener;
import com.fentedex.news.fragment.ArticleListFragment;

public final class RefreshButtonTouchListener implements View.OnTouchListener {

    private final RefreshButtonShowScrollListener scrollListener;

    public RefreshButtonTouchListener(RefreshButtonShowScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ArticleListFragment.onRefreshButtonTouch(this.scrollListener, view, motionEvent);
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling, including clicks.
        return false;
    }
}
