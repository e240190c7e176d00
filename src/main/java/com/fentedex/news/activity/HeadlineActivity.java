/*
 * Shows one channel's article list, with channelId and channelName taken from the extras that
 * start() sets, backed by a HeadlinePresenter that calls back through the PostListView methods. It
 * refreshes on creation, when the loading view is tapped, and on resume once 20 minutes have
 * passed since lastRefreshTime. If a player exists, an audio player bar is inflated from a
 * ViewStub. Two RxBus subscriptions forward player-change and DurationEvent events on the main
 * thread and are disposed in onDestroy.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.base.common.toast.ToastUtils;
import app.push.notify.NewsUtils;
import app.feed.ArticlePresenter;
import app.feed.FeedViewUtils;
import app.feed.HeadlinePresenter;
import app.feed.PostListView;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.ui.listener.HeadlineLayoutManager;
import app.ui.listener.HeadlineRefreshListener;
import app.player.model.DurationEvent;
import app.player.model.NamedPair;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.adapter.ArticleListAdapter;
import com.fentedex.news.base.ImageAutoLoadScrollListener;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.widget.LoadingViewNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class HeadlineActivity extends BaseAccountAuthenticatorActivity implements PostListView {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public String channelId;
    public LoadingViewNew loadingView;
    public ArticlePresenter presenter;
    public ArticleListAdapter articleAdapter;
    public TextView updateTimeView;
    public AudioPlayerView audioPlayerView;
    /**
     * Set when a refresh starts from onCreate or from a tap on the loading view, and compared in
     * onResume.
     */
    public long lastRefreshTime;
    /**
     * Holds the two RxBus subscriptions so that onDestroy can dispose them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set to true before each presenter.refresh() and updated by the presenter through
     * setRefreshing. isAttached returns this value.
     */
    public boolean refreshing;

    @Override
    public void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
    }

    @Override
    public boolean isAttached() {
        return refreshing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline);

        AppCompatImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        updateTimeView = findViewById(R.id.tv_update);
        Intent intent = getIntent();
        String channelName = intent.getStringExtra("key_channel_name");
        channelId = intent.getStringExtra("key_channel_id");

        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText(channelName);
        // The adapter receives the same presenter, cast to HeadlinePresenter, so the list and the
        // view share one data source.
        presenter = new HeadlinePresenter(this, channelId);
        articleAdapter = new ArticleListAdapter(this, (HeadlinePresenter) presenter);
        recyclerView = findViewById(R.id.article_recycler);
        refreshLayout = findViewById(R.id.refresh_article_list);
        recyclerView.setAdapter(articleAdapter);
        // With no item animator, list updates show without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new HeadlineLayoutManager(this, this));
        recyclerView.addOnScrollListener(new ImageAutoLoadScrollListener());
        loadingView = findViewById(R.id.loading_view_list);
        // A tap on the loading view restarts loading the same way onCreate does, including the
        // timestamp.
        loadingView.setOnClickListener(v -> {
            loadingView.showLoading();
            refreshing = true;
            presenter.refresh();
            lastRefreshTime = System.currentTimeMillis();
        });
        refreshLayout.setOnRefreshListener(new HeadlineRefreshListener(this));
        PlaybackController playbackController = AudioPlayerManager.getInstance().player;
        if (playbackController != null) {
            // A ViewStub can be inflated only once, so the null check here and in DurationEvent
            // case 1 keeps the bar from being inflated twice.
            if (audioPlayerView == null) {
                ViewStub playerStub = findViewById(R.id.listening_audio_player_view);
                audioPlayerView = (AudioPlayerView) playerStub.inflate();
            }
            audioPlayerView.setPlayer(playbackController);
            audioPlayerView.setBufferedPercentage(playbackController.getBufferedPercentage());
            audioPlayerView.setCurrentWindowIndex(playbackController.getCurrentWindowIndex());
            audioPlayerView.show();
            if (playbackController.isLive()) {
                audioPlayerView.showLive();
            }

        }
        loadingView.showLoading();
        refreshing = true;
        presenter.refresh();
        lastRefreshTime = System.currentTimeMillis();
        // NamedPair events reach the presenter on the main thread, and only when both the
        // presenter and the event are non-null.
        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(NamedPair.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(namedPair -> {
                    if (presenter != null && namedPair != null) {
                        presenter.notifyPlayerChanged(namedPair.key, namedPair.value);
                    }
                });
        Disposable disposable1 = RxBus.Holder.INSTANCE.toObservable(DurationEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer()).subscribe(event -> {
                    // Value 1 shows the bar, inflating it first if needed. Value 2 rebinds the
                    // current player only if the bar already exists. Any other value is ignored.
                    switch (event.value) {
                        case 1:
                            if (audioPlayerView == null) {
                                ViewStub playerStub = findViewById(R.id.listening_audio_player_view);
                                audioPlayerView = (AudioPlayerView) playerStub.inflate();
                            }
                            audioPlayerView.show();
                            break;
                        case 2:
                            if (audioPlayerView != null) {
                                audioPlayerView.setPlayer(AudioPlayerManager.getInstance().player);
                            }
                            break;
                        default:
                            break;
                    }
                });
        disposables.addAll(disposable, disposable1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops the bus callbacks from reaching this activity after it is
        // destroyed.
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        long interval = Math.abs(now - lastRefreshTime);
        // 60 * 20 * 1000 is 1,200,000 ms, or 20 minutes. Math.abs makes a clock set backwards by
        // 20 minutes or more also trigger a refresh.
        if (interval >= 60 * 20 * 1000) {
            refreshing = true;
            presenter.refresh();
        }
    }

    // 开启页面
    public static void start(Activity activity, String channelId, String channelName) {
        Intent intent = new Intent(activity, HeadlineActivity.class);
        intent.putExtra("key_channel_id", channelId);
        intent.putExtra("key_channel_name", channelName);
        activity.startActivity(intent);
    }

    @Override
    public void showToast(int resId) {
        // 展示消息
        String message = getString(resId);
        ToastUtils.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorToast(@StringRes int resId) {
        loadingView.showMessage(getString(resId));
    }

    @Override
    public void showNetworkError() {
        FeedViewUtils.showRetry(this);
    }

    @Override
    public void showProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        FeedViewUtils.showNoMore(this);
    }

    @Override
    public void setListState(boolean loadSuccess, int updatedCount) {
        // Example: a successful load with updatedCount 5 formats update_articles with 5 and shows
        // a white check icon. A count of 0 or a failed load just finishes the refresh.
        if (updatedCount > 0 && loadSuccess) {
            String title = StringUtils.formatString(this, R.string.update_articles, updatedCount);
            Drawable icon = NewsUtils.tintDrawable(this, R.drawable.ic_check_white_24dp, Color.WHITE);
            refreshLayout.a(true, icon, title, getResources().getDrawable(R.drawable.bg_new_article_warning));
        } else {
            refreshLayout.finishRefresh(true);
        }
        // The update time is stamped with the current hour and minute whether or not the load
        // succeeded.
        updateTimeView.setText(getString(R.string.headline_update_time, TimeUtils.currentHourMinute()));
    }

    @Override
    public void setListStateWithFlag(boolean loadSuccess, int updatedCount, boolean isCountrySelection) {

    }

    @Override
    public void notifyDataChange2() {
        FeedViewUtils.showEmptyState(this);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void hideEmptyView() {
        FeedViewUtils.hideLoading(this);
    }

    @Override
    public void scrollToPosition(int position) {

    }

    @Override
    public void dismissLoading() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDataReady() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onLoadComplete() {
        String labelOfNoNetwork = BaseApplication.getContext().getString(R.string.no_network);
        ColorDrawable redMes_failed = new ColorDrawable(getResources().getColor(R.color.blue_grey));
        refreshLayout.a(false, null, labelOfNoNetwork, redMes_failed);
    }
}
