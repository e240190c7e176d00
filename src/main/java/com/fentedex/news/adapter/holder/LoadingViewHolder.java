/*
 * Footer row that asks the presenter for the next page each time it is bound, passing a
 * LoadStateView whose callbacks switch the ListLoadingMoreNew between loading, error, empty-text
 * and hidden states. Taps on retry go to a RetryHandler built around this holder.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseApplication;
import app.feed.ArticlePresenter;
import app.feed.LoadStateView;
import app.feed.item.PlaceholderData;

import com.fentedex.news.widget.ListLoadingMoreNew;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class LoadingViewHolder extends BaseViewHolder<PlaceholderData> {

    public ListLoadingMoreNew loadingMoreView;
    /**
     * Kept from the constructor because showEmpty passes them to setupCityLink.
     */
    public Activity activity2;
    public Fragment fragment2;

    public LoadingViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
        activity2 = activity;
        fragment2 = fragment;
    }

    @Override
    public void initView(@NonNull View itemView) {
        loadingMoreView = itemView.findViewById(R.id.loading);
        TextView loadingHint = itemView.findViewById(R.id.loading_hint);
        loadingHint.setText(loadingHint.getResources().getString(R.string.loading));
        // The retry listener is set once here, not on each bind.
        loadingMoreView.setRetryListener(new RetryHandler(this));
    }

    @Override
    public void bindContent() {

        // dataProvider comes from the base class; the callbacks below may run after this row is
        // rebound and always act on the current loadingMoreView.
        dataProvider.loadMore(new LoadStateView() {

            /**
             * Display loading view
             */
            @Override
            public void showLoading() {
                // Shows the spinner container and hides both message texts.
                ListLoadingMoreNew view = loadingMoreView;
                view.setVisibility(View.VISIBLE);
                view.loadingContainer.setVisibility(View.VISIBLE);
                view.errorText.setVisibility(View.GONE);
                view.emptyText.setVisibility(View.GONE);
            }

            @Override
            public void hideLoading() {
                // hideLoading and showErrorMessage both show the same load-failed text; the error
                // code is not used.
                loadingMoreView.showError(BaseApplication.instance.getString(R.string.load_failed));
            }

            @Override
            public void showEmpty() {
                loadingMoreView.setupCityLink(fragment2, activity2);
            }

            @Override
            public void showRetry() {
                // A retry state hides the whole footer.
                loadingMoreView.setVisibility(View.GONE);
            }

            /**
             * 显示错误信息
             */
            @Override
            public void showErrorMessage(int errorCode) {
                loadingMoreView.showError(BaseApplication.instance.getString(R.string.load_failed));
            }

            @Override
            public void showMessage(int msgRes) {
                // A zero resource shows the emptyText view with whatever text it already holds;
                // any other value is resolved to a string and passed to showEmpty.
                if (msgRes == 0) {
                    ListLoadingMoreNew view = loadingMoreView;
                    view.setVisibility(View.VISIBLE);
                    view.loadingContainer.setVisibility(View.GONE);
                    view.errorText.setVisibility(View.GONE);
                    view.emptyText.setVisibility(View.VISIBLE);
                } else {
                    loadingMoreView.showEmpty(loadingMoreView.getResources().getString(msgRes));
                }
            }
        });
    }

    /**
     * Payload updates do not change the footer.
     */
    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List payload) {

    }

}
