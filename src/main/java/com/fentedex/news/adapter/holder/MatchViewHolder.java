/*
 * Binds one football match into a list row and handles the row's taps and subscribe button.
 * bindMatch fills the logos, team names and league name, reports an exposure, and wires the row
 * and league clicks; it then calls setStatusData, which uses the match status string to choose
 * what the time text and SubscribeButton2 show. For the Fixture, Uncertain and Postponed states
 * the Match is stored as the button's tag and this holder is registered as its listener.
 * onSubscribeClick and onUnsubscribeClick read the match back from that tag, call the football API
 * through RxSchedulers.ioToMainTransformer, and update the button and Match from the observer
 * callbacks.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.network.ServiceFactory;
import app.rx.ImageUtils;
import app.rx.RxSchedulers;
import app.telephony.signal.StringUtils;
import app.util.IntentFactory;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.SubscribeButton2;
import com.transsnet.news.more.gh.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MatchViewHolder extends RecyclerView.ViewHolder implements SubscribeButton2.OnSubscribeListener {

    public String sourcePage;
    public Context context;

    public AppCompatImageView homeLogoView;
    public AppCompatImageView awayLogoView;
    public TextView homeNameView;
    public TextView awayNameView;
    public TextView leagueNameView;
    public SubscribeButton2 subscribeButton;
    /**
     * Sent as channelId in every report; it stays null when the two-argument constructor is used.
     */
    public String reportFrom;
    public TextView timeView;

    public MatchViewHolder(ViewGroup parent, String sourcePage) {
        // Inflates item_main_matches against parent without attaching it (false), because
        // RecyclerView attaches item views itself.
        super(IntentFactory.inflate(parent, R.layout.item_main_matches, parent, false));
        this.sourcePage = sourcePage;
        // This context is used to start activities, and also to reach the support fragment manager
        // for the subscribe button.
        this.context = parent.getContext();
        this.homeLogoView = this.itemView.findViewById(R.id.iv_home);
        this.awayLogoView = this.itemView.findViewById(R.id.iv_away);
        this.leagueNameView = this.itemView.findViewById(R.id.tv_league);
        this.subscribeButton = this.itemView.findViewById(R.id.follow);
        this.timeView = this.itemView.findViewById(R.id.tv_time);
        this.homeNameView = this.itemView.findViewById(R.id.tv_home);
        this.awayNameView = this.itemView.findViewById(R.id.tv_away);
    }

    public MatchViewHolder(ViewGroup parent, String sourcePage, String reportFrom) {
        this(parent, sourcePage);
        this.reportFrom = reportFrom;
    }

    public void bindMatch(Match match) {
        // The flag lives on the Match object, so rebinding the same Match does not send a second
        // match_exposure report.
        if (!match.isExposure) {
            match.isExposure = true;
            Report.Builder builder = new Report.Builder();
            builder.channelId = reportFrom;
            builder.itemId = match.getMatchId();
            builder.action = "match_exposure";
            builder.refer = sourcePage;
            builder.sourceType = "3";
            Analytics.reportOrQueue(builder.build());
        }
        // The listener is replaced on every bind, so a recycled row opens the match it currently
        // shows rather than an earlier one.
        this.itemView.setOnClickListener(v -> {
            Report.Builder builder = new Report.Builder();
            builder.channelId = reportFrom;
            builder.itemId = match.getMatchId();
            builder.action = "match_click";
            builder.refer = sourcePage;
            builder.sourceType = "3";
            Analytics.reportOrQueue(builder.build());

            MatchDetailsActivity.start(context, match);
        });

        ImageUtils.loadWithPlaceholder(homeLogoView.getContext(), match.getHomeLogo(), homeLogoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        ImageUtils.loadWithPlaceholder(awayLogoView.getContext(), match.getAwayLogo(), awayLogoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        homeNameView.setText(match.getHomeName());
        awayNameView.setText(match.getAwayName());
        leagueNameView.setText(match.getCompetitionName());
        leagueNameView.setOnClickListener(v -> {
            // Taps on the league name do nothing when sourcePage is "league_detail" or
            // "cup_standings". Otherwise they open the league page with the competition follow id.
            if (!"league_detail".equals(sourcePage) && !"cup_standings".equals(sourcePage)) {
                LeagueFollowLableActivity.start(context, match.getCompetitionFollowId());
            }
        });


        setStatusData(subscribeButton, timeView, match);
    }

    /**
     * Statuses are compared exactly and case-sensitively. A null or unlisted status matches no
     * branch, so the time text and button keep whatever an earlier bind set.
     */
    private void setStatusData(SubscribeButton2 subscribeButton, TextView timeView, Match match) {
        String matchStatus = match.getMatchStatus();
        // An upcoming match shows its start time and a follow toggle, with the Match as the
        // button's tag for the click callbacks.
        if ("Fixture".equals(matchStatus)) {
            timeView.setText(match.getStartTimestr());
            subscribeButton.setSubscribe(match.isSubscribe());
            subscribeButton.setTag(match);
            // The listener is set only when the context is an Activity, so the fragment manager
            // can be fetched from it.
            if (this.context instanceof Activity) {
                subscribeButton.setOnSubscribeListener(this, ((AppCompatActivity) this.context).getSupportFragmentManager());
            }
        } else if ("Playing".equals(matchStatus)) {
            // A live match shows the formatted playing time, and the button area shows the current
            // score instead of a follow toggle.
            timeView.setText(StringUtils.formatPlayingTime(match.getPlayingShowTime()));
            subscribeButton.showScore(match.getHomeScore(), match.getAwayScore());
        } else if ("Played".equals(matchStatus)) {
            subscribeButton.showScore(match.getHomeScore(), match.getAwayScore());
            timeView.setText(StringUtils.formatStatus(timeView.getContext().getResources().getString(R.string.end)));
        } else if ("Uncertain".equals(matchStatus)) {
            subscribeButton.setSubscribe(match.isSubscribe());
            subscribeButton.setTag(match);
            if (this.context instanceof Activity) {
                subscribeButton.setOnSubscribeListener(this, ((AppCompatActivity) this.context).getSupportFragmentManager());
            }
            timeView.setText(StringUtils.formatStatus(timeView.getContext().getResources().getString(R.string.uncertain)));
        } else if ("Postponed".equals(matchStatus)) {
            subscribeButton.setSubscribe(match.isSubscribe());
            subscribeButton.setTag(match);
            if (this.context instanceof Activity) {
                subscribeButton.setOnSubscribeListener(this, ((AppCompatActivity) this.context).getSupportFragmentManager());
            }
            timeView.setText(StringUtils.formatStatus(timeView.getResources().getString(R.string.postponed)));
        } else if ("Cancel".equals(matchStatus)) {
            // A cancelled match passes empty strings, so the score area shows no numbers.
            subscribeButton.showScore("", "");
            timeView.setText(StringUtils.formatStatus(timeView.getResources().getString(R.string.cancelled)));
        }
    }

    @Override
    public void onSubscribeClick(SubscribeButton2 button) {
        // The tag is set by setStatusData. If it was never set, the tap is ignored and no report
        // or request is made.
        Match match = (Match) button.getTag();
        if (match == null) {
            return;
        }
        Report.Builder builder = new Report.Builder();
        builder.channelId = reportFrom;
        builder.itemId = match.getMatchId();
        builder.action = "subscribe_match";
        builder.refer = sourcePage;
        builder.sourceType = "3";
        Analytics.reportOrQueue(builder.build());

        FootballApiService apiService = ServiceFactory.create(FootballApiService.class);
        apiService.subscribe(match.getMatchId())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading state appears as soon as the request is subscribed to,
                        // before any response arrives.
                        button.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Only bizCode 10000 counts as success, and the Match flag changes only
                        // then. Any other code or an error puts the button back to unsubscribed,
                        // so it matches the unchanged Match.
                        if (baseResponse.bizCode == 10000) {
                            match.setSubscribe(true);
                            button.setSubscribe(true);
                            SubscribeButton2.notifySubscribeChanged(true, match);
                        } else {
                            button.setSubscribe(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setSubscribe(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onUnsubscribeClick(SubscribeButton2 button) {
        Match match = (Match) button.getTag();
        if (match == null) {
            return;
        }
        FootballApiService apiService = ServiceFactory.create(FootballApiService.class);
        apiService.unsubscribe(match.getMatchId())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        button.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Mirrors onSubscribeClick: only bizCode 10000 clears the Match flag,
                        // while other codes and errors put the button back to subscribed.
                        if (baseResponse.bizCode == 10000) {
                            button.setSubscribe(false);
                            match.setSubscribe(false);
                            SubscribeButton2.notifySubscribeChanged(false, match);
                        } else {
                            button.setSubscribe(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setSubscribe(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
