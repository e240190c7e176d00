/*
 * Retry handler for a video list fragment: switches the list to its loading state, then reloads.
 */
package app.video.detail.ui;

import android.view.View;

import app.ui.base.BaseHolder;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.core.StateManager;

import com.fentedex.news.video.ui.BaseVideoListFragment;

public final class RetryClickListener implements BaseHolder.OnRetryListener {
    public final BaseVideoListFragment fragment;

    public RetryClickListener(BaseVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry(View view) {
        StateManager itemAdapter = fragment.itemAdapter;
        if (itemAdapter != null) {
            // Loading is shown first so the error view is replaced before loadData starts. The
            // state switch is skipped when itemAdapter is null, but loading still runs.
            itemAdapter.target.show(LoadingHolder.class);
        }
        fragment.loadData();
    }
}
