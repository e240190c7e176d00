/*
 * RxJava observer for a match's statistics response that fills the timeline fragment's statistics
 * header and list. onNext and onError first check that the fragment is still alive. With
 * statistics present it shows the title, marks the state layout successful, loads both team logos
 * and names and installs a new StatisticsAdapter; with none it hides the title and calls
 * TimelineFragment.onDataLoadFinished. An error shows the default empty state.
 */
package app.football.list;

import android.view.View;

import app.empty.state.EmptyStateDefault;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.football.adapter.StatisticsAdapter;
import com.fentedex.news.football.data.StatisticsBean;
import com.fentedex.news.football.fragment.TimelineFragment;

import java.net.ConnectException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TimelineStatisticsObserver implements Observer<BaseResponse<StatisticsBean>> {
    public final TimelineFragment fragment;

    public TimelineStatisticsObserver(TimelineFragment timelineFragment) {
        this.fragment = timelineFragment;
    }

    @Override
    public void onError(Throwable e) {
        if (!NewsUtils.isFragmentAlive(fragment)) {
            return;
        }
        // A ConnectException and any other error both end in EmptyStateDefault.
        if (e instanceof ConnectException) {
            fragment.stateManager.layout.showCallback(EmptyStateDefault.class);
        } else {
            fragment.stateManager.layout.showCallback(EmptyStateDefault.class);
        }
    }

    @Override
    public void onComplete() {
        if (!NewsUtils.isFragmentAlive(fragment)) {
        }
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the request itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<StatisticsBean> statisticsBeanBaseResponse) {
        if (!NewsUtils.isFragmentAlive(fragment)) {
            return;
        }
        // The response itself is dereferenced without a check, so onNext needs a non-null
        // response.
        StatisticsBean statisticsBean = statisticsBeanBaseResponse.data;
        // A null bean, a null list or an empty list all count as having no statistics.
        if (statisticsBean == null || statisticsBean.getStatistics() == null || statisticsBean.getStatistics().isEmpty()) {
            fragment.statisticsTitleView.setVisibility(View.GONE);
            TimelineFragment.onDataLoadFinished(fragment);
        } else {
            fragment.statisticsTitleView.setVisibility(View.VISIBLE);
            // Only this branch calls showSuccess; the empty branch does not touch the state layout
            // here.
            fragment.stateManager.showSuccess();
            ImageUtils.loadWithThumbnail(fragment.homeLogoView.getContext(), statisticsBean.getHomeLogo(), null, fragment.homeLogoView);
            ImageUtils.loadWithThumbnail(fragment.awayLogoView.getContext(), statisticsBean.getAwayLogo(), null, fragment.awayLogoView);
            fragment.homeNameView.setText(statisticsBean.getHomeName());
            fragment.awayNameView.setText(statisticsBean.getAwayName());
            // A fresh adapter is set on every response rather than updating an earlier one.
            StatisticsAdapter statisticsAdapter = new StatisticsAdapter(statisticsBean.getStatistics());
            fragment.statisticsView.setAdapter(statisticsAdapter);
        }
    }
}
