/*
 * Pull-to-refresh handler for HeadlineActivity: onRefresh flags the activity as refreshing, asks
 * its presenter to refresh, then records the current wall-clock time in lastRefreshTime.
 */
package app.ui.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.fentedex.news.activity.HeadlineActivity;

public class HeadlineRefreshListener implements OnRefreshListener {
    public final HeadlineActivity activity;

    public HeadlineRefreshListener(HeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        activity.refreshing = true;
        activity.presenter.refresh();
        activity.lastRefreshTime = System.currentTimeMillis();
    }
}
