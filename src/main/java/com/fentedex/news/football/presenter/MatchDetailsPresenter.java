package com.fentedex.news.football.presenter;

import app.follow.recommend.AwayVoteObserver;
import app.follow.recommend.HomeVoteObserver;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.news.football.contract.MatchDetailsContract$Presenter;
import com.fentedex.news.football.net.FootballApiService;

/**
 * Presenter of a match's detail screen: sends the user's vote for the home or the away side and
 * shows the new support counts (HomeVoteObserver / AwayVoteObserver).
 */
public class MatchDetailsPresenter extends MatchDetailsContract$Presenter {

    public void voteHome(String matchId) {
        ServiceFactory.create(FootballApiService.class).vote(matchId, "home")
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new HomeVoteObserver(this));
    }

    public void voteAway(String matchId) {
        ServiceFactory.create(FootballApiService.class).vote(matchId, "away")
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new AwayVoteObserver(this));
    }
}
