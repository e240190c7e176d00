package app.search;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;

/**
 * Runs once the adapter has taken a new result list: the list goes back to its first row, so a new
 * query's results show from the top.
 */
public final class SubmitListCallback implements Runnable {
    public final PagedListObserver<?> observer;

    public SubmitListCallback(PagedListObserver<?> observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        RecyclerView list = (RecyclerView) observer.fragment.findCachedView(ViewIds.recyclerView);
        if (list != null) {
            list.scrollToPosition(0);
        }
    }
}
