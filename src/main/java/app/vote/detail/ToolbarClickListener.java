/*
 * Retry action for a vote detail screen: it shows the loading page and asks the presenter to load
 * the detail again by the activity's detailId.
 */
package app.vote.detail;

import android.view.View;

import app.ui.placeholder.LoadingHolder;
import app.ui.base.BaseHolder;

import com.fentedex.news.vote.activity.BaseDetailActivity;

public class ToolbarClickListener implements BaseHolder.OnRetryListener {
    public final BaseDetailActivity activity;

    public ToolbarClickListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(View view) {
        activity.stateManager.layout.showState(LoadingHolder.class);
        activity.mPresenter.loadDetail(activity.detailId);
    }
}
