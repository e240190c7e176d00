package com.fentedex.news.football.presenter;

import app.follow.FollowManager;
import app.follow.recommend.LeagueFollowListener;
import app.follow.recommend.LeagueFollowObserver;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.contract.LeagueContract$Presenter;

/**
 * Presenter of the follow pages (league, topic, author, location). labelData is the loaded label,
 * set by LeagueFollowObserver; follow taps toggle it through FollowManager and LeagueFollowListener
 * keeps the count and button in step.
 */
public class LeaguePresenter extends LeagueContract$Presenter {
    public FollowLabelData labelData;

    /** Loads a follow label (league, topic ...) by its id. */
    public void loadLabelDetail(String followId) {
        model.getFollowDetail(followId, null).subscribe(new LeagueFollowObserver(this));
    }

    /** Loads an author's label. */
    public void requestLabel(String authorId) {
        model.getAuthorDetail(authorId).subscribe(new LeagueFollowObserver(this));
    }

    /** Follows the label when unfollowed, unfollows it otherwise; needs labelData loaded. */
    public void toggleFollow() {
        FollowManager.getInstance().toggleFollow(labelData, new LeagueFollowListener(this));
    }
}
