package app.ui.listener;

import androidx.annotation.NonNull;

import b.n.a.a.n.i;
import b.n.a.a.t.d;

import com.fentedex.news.activity.HeadlineActivity;

public class HeadlineRefreshListener implements d {
    public final HeadlineActivity activity;

    public HeadlineRefreshListener(HeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(@NonNull i refreshlayout) {
        // The refreshing flag is set before refresh() starts. lastRefreshTime is stamped only
        // after refresh() returns.
        activity.refreshing = true;
        activity.presenter.refresh();
        activity.lastRefreshTime = System.currentTimeMillis();
    }
}
