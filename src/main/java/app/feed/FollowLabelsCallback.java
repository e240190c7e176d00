/*
 * Receives followed labels for MatchFeedPresenter, publishes them to AppConfig, prepends a
 * match-list placeholder and schedules a main-thread refresh; failures are ignored.
 */
package app.feed;

import app.ads.AppConfig;
import app.rx.HandlerUtils;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

public class FollowLabelsCallback implements DataCallback<List<FollowLabelData>> {

    public final MatchFeedPresenter presenter;

    public FollowLabelsCallback(MatchFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetData(List<FollowLabelData> labels) {
        presenter.followLabels = labels;
        AppConfig.followLabels.clear();
        AppConfig.followLabels.addAll(presenter.followLabels);

        // The placeholder is added after the AppConfig copy, so only the presenter's list, which
        // is also the received list, holds it.
        FollowLabelData matchItem = new FollowLabelData();
        matchItem.id = "match_list_0_1";
        presenter.followLabels.add(0, matchItem);

        HandlerUtils.postMain(new RefreshRunnable(this));
    }

    @Override
    public void onFailure(Throwable throwable) {

    }
}
