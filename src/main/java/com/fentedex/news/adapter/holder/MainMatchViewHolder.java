/*
 * Binds one followed football match to a card: team logos and names, competition name, a live
 * title, and a status-dependent area that shows either a subscribe button or a score. It reports
 * an exposure once per Match object, using the isExposure flag on the match, and a click that
 * opens the match details page. Subscribe and unsubscribe taps read the match from the button's
 * tag, call FootballApiService on an io thread and handle results on the main thread. Only bizCode
 * 10000 commits the change to button and match and broadcasts it through notifySubscribeChanged;
 * any other code or an error puts the button back. bindPayload refreshes only the subscribe state.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.network.ServiceFactory;
import app.rx.ImageUtils;
import app.rx.RxSchedulers;
import app.feed.ArticlePresenter;
import app.feed.item.FollowMatchData;
import app.telephony.signal.StringUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.SubscribeButton2;
import com.transsnet.news.more.gh.R;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class MainMatchViewHolder extends BaseViewHolder<FollowMatchData> implements SubscribeButton2.OnSubscribeListener {

	public AppCompatImageView homeLogo;
	public AppCompatImageView awayLogo;
	public TextView titleText;
	public TextView competitionNameText;
	public TextView homeNameText;
	public TextView awayNameText;
	public SubscribeButton2 subscribeButton;
	public TextView matchTimeText;
	/**
	 * Set to "main_match" in initView; used as the refer of every report and checked before
	 * opening the league page.
	 */
	public String sourcePage;
	/**
	 * Taken from itemView; used to start activities and to decide whether a subscribe listener can
	 * be attached.
	 */
	public Context context;

	public MainMatchViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
		super(activity, fragment, itemView);
	}

	@Override
	public void initView(@NonNull View itemView) {
		this.sourcePage = "main_match";
		context = itemView.getContext();
		homeLogo = itemView.findViewById(R.id.iv_home);
		titleText = itemView.findViewById(R.id.title);
		awayLogo = itemView.findViewById(R.id.iv_away);
		competitionNameText = itemView.findViewById(R.id.tv_league);
		subscribeButton = itemView.findViewById(R.id.follow);
		matchTimeText = itemView.findViewById(R.id.tv_time);
		homeNameText = itemView.findViewById(R.id.tv_home);
		awayNameText = itemView.findViewById(R.id.tv_away);
	}

	@Override
	public void bindContent() {
		FollowMatchData followMatchData = this.data;
		Match match = followMatchData.match;
		if (followMatchData.isLive) {
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
		}
		// The flag lives on the Match, so rebinding the same Match object does not report the
		// exposure again.
		if (!match.isExposure) {
			match.isExposure = true;
			Report.Builder builder = new Report.Builder();
			builder.channelId = null;
			builder.itemId = match.getMatchId();
			builder.action = "match_exposure";
			builder.refer = sourcePage;
			builder.sourceType = "3";
			Analytics.reportOrQueue(builder.build());
		}
		//点击后打开比赛详情页
		itemView.setOnClickListener(view -> {
			Report.Builder builder = new Report.Builder();
			builder.channelId = null;
			builder.itemId = match.getMatchId();
			builder.action = "match_click";
			builder.refer = sourcePage;
			builder.sourceType = "3";
			Analytics.reportOrQueue(builder.build());
			MatchDetailsActivity.start(context, match);
		});
		//球队图标
		ImageUtils.loadWithPlaceholder(homeLogo.getContext(), match.getHomeLogo(), homeLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
		ImageUtils.loadWithPlaceholder(awayLogo.getContext(), match.getAwayLogo(), awayLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
		//球队名字
		homeNameText.setText(match.getHomeName());
		awayNameText.setText(match.getAwayName());
		//联赛名字
		competitionNameText.setText(match.getCompetitionName());
		competitionNameText.setOnClickListener(view -> {
			// With sourcePage as set in initView, this check passes and the league page opens.
			if (!"league_detail".equals(sourcePage)
					&& !"cup_standings".equals(sourcePage)) {
				//打开关注标签主页
				LeagueFollowLableActivity.start(context, match.getCompetitionFollowId());
			}
		});
		SubscribeButton2 matchSubscribeButton = subscribeButton;

		TextView timeTextView = matchTimeText;
		//状态
		String status = match.getMatchStatus();
		// The status string picks the branch; a status matching none of them leaves the time text
		// and button as the previous bind left them.
		if ("Fixture".equals(status)) {
			//未开赛 状态
			//显示时间
			timeTextView.setText(match.getStartTimestr());
			// Fixture, Uncertain and Postponed all show the subscribe state. The tag carries the
			// match that onSubscribeClick and onUnsubscribeClick read back.
			matchSubscribeButton.setSubscribe(match.isSubscribe());
			matchSubscribeButton.setTag(match);
			// The subscribe listener is registered only when the context is an Activity; the
			// Uncertain and Postponed branches repeat this step.
			if (context instanceof Activity) {
				matchSubscribeButton.setOnSubscribeListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
			}
		} else if ("Playing".equals(status)) {
			//进行中
			//显示时间
			timeTextView.setText(StringUtils.formatPlayingTime(match.getPlayingShowTime()));
			//显示比分
			matchSubscribeButton.showScore(match.getHomeScore(), match.getAwayScore());

		} else if ("Played".equals(status)) {
			//已结束
			matchSubscribeButton.showScore(match.getHomeScore(), match.getAwayScore());
			//显示结束
			timeTextView.setText(StringUtils.formatStatus(timeTextView.getContext().getResources().getString(R.string.end)));
		} else if ("Uncertain".equals(status)) {
			//未确定
			matchSubscribeButton.setSubscribe(match.isSubscribe());
			matchSubscribeButton.setTag(match);
			if (context instanceof Activity) {
				matchSubscribeButton.setOnSubscribeListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
			}
			//显示未确定
			timeTextView.setText(StringUtils.formatStatus(timeTextView.getContext().getResources().getString(R.string.uncertain)));
		} else if ("Postponed".equals(status)) {
			//推迟
			matchSubscribeButton.setSubscribe(match.isSubscribe());
			matchSubscribeButton.setTag(match);
			if (context instanceof Activity) {
				matchSubscribeButton.setOnSubscribeListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
			}
			//显示推迟
			timeTextView.setText(StringUtils.formatStatus(timeTextView.getResources().getString(R.string.postponed)));
		} else if ("Cancel".equals(status)) {
			//取消
			matchSubscribeButton.showScore(" ", " ");
			//显示取消
			timeTextView.setText(StringUtils.formatStatus(timeTextView.getResources().getString(R.string.cancelled)));
		}
	}

	@Override
	public void onUnsubscribeClick(SubscribeButton2 button) {
		// A button without a match tag is ignored and no request is sent.
		Match match = (Match) button.getTag();
		if (match == null) {
			return;
		}
		FootballApiService apiService = ServiceFactory.create(FootballApiService.class);
		apiService.unsubscribe(match.getMatchId())
				.compose(RxSchedulers.ioToMainTransformer())
				.subscribe(new Observer() {
					@Override
					public void onSubscribe(Disposable d) {
						// The button shows its loading state as soon as the request is subscribed.
						button.showLoading();
					}

					@Override
					public void onNext(Object value) {
						// On 10000 the button, the match and other listeners all switch to
						// unsubscribed; on any other code only the button goes back to subscribed.
						if (((BaseResponse) value).bizCode == 10000) {
							button.setSubscribe(false);
							match.setSubscribe(false);
							SubscribeButton2.notifySubscribeChanged(false, match);
						} else {
							button.setSubscribe(true);
						}
					}

					@Override
					public void onError(Throwable e) {
						// A failed request leaves the match unchanged and restores the subscribed
						// look.
						button.setSubscribe(true);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payload) {
		// Only the button is refreshed, from the match's current flag, e.g. after a subscribe
		// change made elsewhere.
		subscribeButton.setSubscribe(this.data.match.isSubscribe());
	}

	@Override
	public void onSubscribeClick(SubscribeButton2 button) {
		Match match = (Match) button.getTag();
		if (match == null) {
			return;
		}
		// Subscribing is reported before the request and whether or not it succeeds; unsubscribing
		// is not reported.
		Report.Builder builder = new Report.Builder();
		builder.channelId = null;
		builder.itemId = match.getMatchId();
		builder.action = "subscribe_match";
		builder.refer = sourcePage;
		builder.sourceType = "3";
		Analytics.reportOrQueue(builder.build());
		FootballApiService apiService = ServiceFactory.create(FootballApiService.class);
		apiService.subscribe(match.getMatchId())
				.compose(RxSchedulers.ioToMainTransformer())
				.subscribe(new Observer() {
					@Override
					public void onSubscribe(Disposable d) {
						button.showLoading();
					}

					@Override
					public void onNext(Object value) {
						// The match flag is updated before the button and the broadcast; on
						// failure only the button is reset to unsubscribed.
						if (((BaseResponse) value).bizCode == 10000) {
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
}
