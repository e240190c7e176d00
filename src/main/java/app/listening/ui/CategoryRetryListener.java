/*
 * Handles a retry tap on the podcast category screen. It first switches the adapter's state layout
 * to the loading placeholder, then asks the presenter to refresh, so the placeholder is already up
 * while data reloads.
 */
package app.listening.ui;

import android.view.View;

import app.ui.base.BaseHolder;
import app.ui.placeholder.LoadingHolder;

import com.fentedex.news.listening.activity.PodCastCategoryActivity;

public class CategoryRetryListener implements BaseHolder.OnRetryListener {
    public final PodCastCategoryActivity activity;

    public CategoryRetryListener(PodCastCategoryActivity podCastCategoryActivity) {
        this.activity = podCastCategoryActivity;
    }

    @Override // app.ui.custom.holder.BaseHolder.OnRetryListener
    public void onRetry(View view) {
        this.activity.multiTypeAdapter.stateLayout.showState(LoadingHolder.class);
        this.activity.presenter.refresh();
    }
}
