/*
 * Follow-button callback that keeps presenter.labelData.count in step with follow changes and
 * pushes the new count and follow state to the view.
 */
package app.follow.recommend;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.follow.FollowManager.FollowCallback;
import app.football.view.FollowView;

import com.fentedex.news.football.presenter.LeaguePresenter;

public class LeagueFollowListener implements FollowCallback {

    public final LeaguePresenter presenter;

    public LeagueFollowListener(LeaguePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFollowChanged(boolean isFollowed) {
        FollowView view = presenter.getView();
        // Nothing changes while the view is null, so the count is only adjusted when it can also
        // be shown; for example a count of 5 becomes 6 on follow and 4 on unfollow.
        if (view != null) {
            if (isFollowed) {
                presenter.labelData.count++;
            } else {
                // Only unfollowing a label of followType "Tag" sends an analytics event, before
                // the count drops.
                if ("Tag".equals(presenter.labelData.followType)) {
                    Analytics.reportNewsActionNoTime(presenter.labelData.id, "2", "unfollow_topic_mainpage", null);
                }
                presenter.labelData.count--;
            }
            view.setPageCount(presenter.labelData.count);
            view.setFollowEnabled(presenter.labelData.isFollowed());
        }
    }

    @Override
    public void onError(@Nullable Throwable e) {
        // On error the button is reset from labelData, so it shows the last known state rather
        // than the failed change.
        FollowView view = presenter.getView();
        if (view != null) {
            view.setFollowEnabled(presenter.labelData.isFollowed());
        }
    }
}
