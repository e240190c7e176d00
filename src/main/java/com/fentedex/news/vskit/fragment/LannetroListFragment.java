/*
 * Shows a pull-to-refresh, load-more list of videos whose items live in the presenter's list, with
 * placeholder states (loading, no related content, empty) managed through a StateManager.
 * onViewCreated wires the views, creates the adapter and presenter, gives the adapter the
 * presenter's own videoList, and starts the first load. After that the presenter reports back
 * through the DetailsView callbacks. A floating bottom refresh button is animated in and out, and
 * a local broadcast receiver updates like, view, comment and share counts on matching items in
 * place. On resume or when unhidden, a stale list is scrolled to the top and auto-refreshed.
 */
package com.fentedex.news.vskit.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.HandlerUtils;
import app.rx.RxSchedulers;
import app.base.common.toast.ToastUtils;
import app.ads.AppConfig;
import app.telephony.signal.StringUtils;
import app.push.notify.NewsUtils;
import app.ui.placeholder.EmptyItemBinder;
import app.ui.placeholder.NoRelatedItemBinder;
import app.lannetro.detail.contract.DetailsCallback;
import app.lannetro.detail.contract.DetailsView;
import app.main.news.vskit.presenter.VskitListPresenter;
import app.main.news.vskit.presenter.VskitListSubscriber;
import app.ui.custom.LoadMoreFooter;
import app.ui.base.BaseHolder;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView.MultiTypeBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.fentedex.common.report.Report;
import com.fentedex.news.base.RefreshButtonShowScrollListener;
import com.fentedex.news.base.RefreshButtonShowScrollListener.RefreshButtonShowListener;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.fentedex.news.vskit.adapter.LannetroListVideoAdapter;
import com.fentedex.news.lannetro.net.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;

public class LannetroListFragment extends Fragment
        implements DetailsView, OnRefreshLoadMoreListener, RefreshButtonShowListener {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public LannetroListVideoAdapter videoAdapter;
    /**
     * Declared as DetailsCallback, but every use casts it to VskitListPresenter, so assigning any
     * other implementation would throw ClassCastException on the first load, retry or broadcast.
     */
    public DetailsCallback presenter;
    /**
     * Built in onViewCreated around refreshLayout; it switches between the holders registered
     * there and starts on LoadingHolder.
     */
    public StateManager listController;

    public View refreshButton;
    /**
     * The show and hide animators are replaced on each run, and each method cancels the other's
     * animator first, so the two never run together.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    /**
     * Registered with LocalBroadcastManager in onViewCreated and unregistered in onDestroy, so it
     * stays registered across view re-creation until the fragment itself is destroyed.
     */
    public StatusReceiver statusReceiver;

    /**
     * Long.MAX_VALUE marks "never checked": now minus this is negative, so the first staleness
     * check cannot trigger a refresh and only records the current time.
     */
    public long lastRefreshTime = Long.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lannetro_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onViewCreated replaces the receiver after unregistering any previous one, so only the
        // latest instance needs removing here.
        LocalBroadcastManager.getInstance(BaseApplication.instance).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs the staleness check before the details activity may be opened on top.
            scrollToTopIfStale();
            // A/B 分组开启时打开详情页
            if (AppConfig.enabled) {
                // Starts the details page with an empty list and position 0.
                LannetroDetailsActivity.start(getActivity(), new ArrayList<>(), 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollToTopIfStale();
    }

    /**
     * 判断刷新时间间隔较长，则滚动
     */
    public final void scrollToTopIfStale() {
        // The threshold is 20 × 60 × 1000 = 1,200,000 ms, i.e. 20 minutes; for example, last check
        // at 10:00 and resume at 10:25 triggers a scroll-to-top and refresh.
        if (System.currentTimeMillis() - lastRefreshTime >= 20 * 60 * 1000) {
            // The timestamp is updated before posting, so repeated calls inside the next 20
            // minutes do not queue another refresh.
            lastRefreshTime = System.currentTimeMillis();
            HandlerUtils.postMain(() -> {
                // recyclerView is only set in onViewCreated, so a check that runs before the view
                // exists does nothing.
                if (recyclerView == null) {
                    return;
                }

                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            });
        }
        // Handles only the first call, starting the 20-minute window from now.
        if (lastRefreshTime == Long.MAX_VALUE) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The details page is opened on every view creation when enabled, as well as whenever the
        // fragment is unhidden.
        if (AppConfig.enabled) {
            LannetroDetailsActivity.start(getActivity(), new ArrayList<>(), 0);
        }
        // Reported on every view creation, with param "1" when AppConfig.enabled is set and "0"
        // otherwise.
        Report.Builder builder = new Report.Builder();
        builder.eventName = "lannetro_ab_test";
        builder.eventPage = "lannetro_list_fragment";
        builder.eventParam = AppConfig.enabled ? "1" : "0";
        Analytics.reportOrQueue(builder.build());

        refreshButton = view.findViewById(R.id.bottom_refresh);
        // Scrolls and refreshes on the main thread, reports the click, then starts hiding the
        // button at once.
        refreshButton.setOnClickListener((v) -> {
            HandlerUtils.postMain(() -> {
                if (recyclerView == null) {
                    return;
                }

                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            });
            Report.Builder builder1 = new Report.Builder();
            builder1.eventName = "bottom_refresh";
            builder1.eventPage = "lannetro_list";
            Analytics.reportOrQueue(builder1.build());
            hideBottomRefresh();
        });

        // Assigned after the click listener is set; that is harmless because the listener reads it
        // only when clicked.
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);

        MultiTypeBuilder builder2 = new MultiTypeBuilder();
        builder2.holders.add(new LoadingHolder());
        builder2.holders.add(new NoRelatedItemBinder(R.string.no_related_content));
        builder2.holders.add(new EmptyItemBinder());
        // Makes the loading placeholder the first state shown while the initial request runs.
        builder2.defaultHolder = LoadingHolder.class;
        listController = builder2.build().attach(refreshLayout, new BaseHolder.OnRetryListener() {
            @Override
            public void onRetry(View view) {
                // Switches back to the loading placeholder before reloading, so the retry view is
                // replaced while the request runs.
                listController.stateLayout.show(LoadingHolder.class);
                ((VskitListPresenter) presenter).loadVideos();
            }
        });

        NewsHeader newsHeader = new NewsHeader(getContext());
        newsHeader.setLoadingText(getResources().getString(R.string.loading_more));
        refreshLayout.setRefreshHeader(newsHeader);
        refreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        recyclerView = view.findViewById(R.id.ry_videos);
        videoAdapter = new LannetroListVideoAdapter(this);
        presenter = new VskitListPresenter(this);
        // Shares the presenter's list object instead of copying it, so the presenter's changes
        // become visible when refresh() calls notifyDataSetChanged.
        videoAdapter.videoList = ((VskitListPresenter) presenter).videoList;
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Receives this fragment as its RefreshButtonShowListener, tying scrolling to the bottom
        // button.
        RefreshButtonShowScrollListener refreshButtonShowScrollListener = new RefreshButtonShowScrollListener(this);
        recyclerView.addOnScrollListener(refreshButtonShowScrollListener);
        ((VskitListPresenter) presenter).loadVideos();

        // On view re-creation the old receiver is removed first, which keeps one registration per
        // fragment.
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.instance).unregisterReceiver(statusReceiver);
        }
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        // These four actions match the branches in StatusReceiver.onReceive.
        filter.addAction("ACTION_LANNETRO_STATUS_VIEW");
        filter.addAction("ACTION_LANNETRO_STATUS_LIKE");
        filter.addAction("ACTION_LANNETRO_STATUS_COMMENT");
        filter.addAction("ACTION_LANNETRO_STATUS_SHARE");
        LocalBroadcastManager.getInstance(BaseApplication.instance).registerReceiver(statusReceiver, filter);
    }

    // 通过 presenter 加载视频列表
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((VskitListPresenter) presenter).loadVideos();
    }

    // 直接请求视频列表，结果交给 presenter 的订阅者处理
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Unlike onRefresh, this builds the request directly: it runs on the I/O scheduler,
        // delivers on the main thread, and hands results to a VskitListSubscriber bound to the
        // same presenter.
        ServiceFactory.create(ApiService.class).lannetroVideos()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new VskitListSubscriber((VskitListPresenter) presenter));
    }

    @Override
    public void refresh() {
        // Rebinds every row, then closes both the refresh header and the load-more footer as
        // successful, whichever one started the request.
        videoAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void showLoading() {
        listController.showLoading();
    }

    @Override
    public void hideLoading() {
        // Only the load-more footer is closed, marked as failed; a running pull-to-refresh is left
        // as is.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void openPage(Class<? extends BaseHolder> cls) {
        listController.stateLayout.show(cls);
    }

    @Override
    public void showEmpty() {
        // Marks the footer as having no more data, which stops later load-more attempts.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void setLikeState(boolean hasUpdate, int updateCount) {
        Context context = getContext();
        // Returns when the fragment is detached, since resources and the context are needed below.
        if (context == null) {
            return;
        }
        // Both a true flag and a positive count are needed; otherwise the refresh simply finishes
        // as successful without a message.
        if (updateCount > 0 && hasUpdate) {
            // Inserts the count into the n_new_videos string resource, e.g. 5 new items.
            String text = StringUtils.formatString(getContext(), R.string.n_new_videos, updateCount);
            Drawable likeIcon = NewsUtils.tintDrawable(context, R.drawable.ic_check_white_24dp, -1);
            Drawable background = getResources().getDrawable(R.drawable.bg_new_article_warning);
            refreshLayout.a(true, likeIcon, text, background);
        } else {
            refreshLayout.finishRefresh(true);
        }

    }

    @Override
    public void showBottomRefresh() {
        // Stops any hide in progress; Android calls onAnimationEnd on cancel, so the button may
        // briefly be set GONE before the show animation's start listener restores it.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        // A show already in progress is left to finish rather than restarted.
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        float fromAlpha = refreshButton.getAlpha();
        // Already fully opaque, so only visibility is restored and no animation is needed.
        if (fromAlpha == 1f) {
            refreshButton.setVisibility(View.VISIBLE);
            return;
        }

        // Animates from the current alpha and scale, so a hide cancelled at alpha 0.4 resumes from
        // 0.4 up to 1 instead of jumping.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(refreshButton, "alpha", fromAlpha, 1f);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(refreshButton, "scaleX", refreshButton.getScaleX(), 1f);
        ObjectAnimator a3 = ObjectAnimator.ofFloat(refreshButton, "scaleY", refreshButton.getScaleY(), 1f);

        showAnimator = new AnimatorSet();
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is set when the animation starts, undoing the GONE that an earlier
                // hide left behind.
                refreshButton.setVisibility(View.VISIBLE);
            }
        });
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.playTogether(a1, a2, a3);
        showAnimator.start();
    }

    @Override
    public void showTab(@StringRes int stringId) {
        // Uses the application instance for both the context and the string lookup, not the
        // fragment's context.
        ToastUtils.makeText(BaseApplication.instance,
                BaseApplication.instance.getString(stringId), 0).show();
    }

    @Override
    public void hideBottomRefresh() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        // A running hide is not restarted; repeated scroll callbacks keep the first animation.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        float fromAlpha = refreshButton.getAlpha();
        // Already fully transparent, so there is nothing to hide and visibility is left unchanged.
        if (fromAlpha == 0) {
            return;
        }

        ObjectAnimator a1 = ObjectAnimator.ofFloat(refreshButton, "alpha", fromAlpha, 0f);
        // Scales to zero together with the fade, from whatever scale a cancelled show left.
        ObjectAnimator a2 = ObjectAnimator.ofFloat(refreshButton, "scaleX", refreshButton.getScaleX(), 0f);
        ObjectAnimator a3 = ObjectAnimator.ofFloat(refreshButton, "scaleY", refreshButton.getScaleY(), 0f);

        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is applied only when the hide ends or is cancelled, so the button stays
                // laid out while it fades.
                refreshButton.setVisibility(View.GONE);
            }
        });
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.playTogether(a1, a2, a3);
        hideAnimator.start();
    }

    /**
     * An inner class, so it reads the fragment's presenter and adapter directly; each branch looks
     * up an item by the key_article_id extra and stops at the first match.
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_LANNETRO_STATUS_LIKE".equals(action)) {
                String articleId = intent.getStringExtra("key_article_id");
                if (articleId != null) {
                    // A missing like flag is read as false, so the count goes down by one.
                    boolean isLike = intent.getBooleanExtra("key_like_status", false);
                    int changePosition = -1;
                    ArrayList<ListVideo> videoList = ((VskitListPresenter) presenter).videoList;
                    if (videoList != null && !videoList.isEmpty()) {
                        for (ListVideo video : videoList) {
                            if (articleId.equals(video.id)) {
                                if (isLike) {
                                    video.likeNum++;
                                } else {
                                    video.likeNum--;
                                }
                                // The position is taken from the list itself so the matching row
                                // can be rebound.
                                changePosition = videoList.indexOf(video);
                                break;
                            }
                        }
                    }
                    if (changePosition >= 0) {
                        // The "update" payload asks the adapter for a partial rebind of that row
                        // rather than a full one.
                        videoAdapter.notifyItemChanged(changePosition, "update");
                    }
                }
            } else if ("ACTION_LANNETRO_STATUS_VIEW".equals(action)) {
                String articleId = intent.getStringExtra("key_article_id");
                int changePosition = -1;
                if (articleId != null) {
                    ArrayList<ListVideo> videoList = ((VskitListPresenter) presenter).videoList;
                    if (videoList != null && !videoList.isEmpty()) {
                        for (ListVideo video : videoList) {
                            if (articleId.equals(video.id)) {
                                // Each view broadcast adds one view and marks the item as played,
                                // then the row is rebound.
                                video.viewNum++;
                                video.isPlayed = true;
                                changePosition = videoList.indexOf(video);
                                break;
                            }
                        }
                    }
                }
                if (changePosition >= 0) {
                    videoAdapter.notifyItemChanged(changePosition, "update");
                }
            } else if ("ACTION_LANNETRO_STATUS_COMMENT".equals(action)) {
                // A missing count reads as 0 and is ignored by the check below, so only positive
                // counts replace commentNum.
                int commentCount = intent.getIntExtra("Lannetro_comment_count", 0);
                String articleId = intent.getStringExtra("key_article_id");
                if (commentCount > 0 && articleId != null) {
                    ArrayList<ListVideo> videoList = ((VskitListPresenter) presenter).videoList;
                    if (videoList != null && !videoList.isEmpty()) {
                        for (ListVideo video : videoList) {
                            if (articleId.equals(video.id)) {
                                // The count is replaced, not incremented, and no adapter
                                // notification is sent from this branch.
                                video.commentNum = commentCount;
                                return;
                            }
                        }
                    }
                }
            } else if ("ACTION_LANNETRO_STATUS_SHARE".equals(action)) {
                String articleId = intent.getStringExtra("key_article_id");
                if (articleId != null) {
                    ArrayList<ListVideo> videoList = ((VskitListPresenter) presenter).videoList;
                    if (videoList != null && !videoList.isEmpty()) {
                        for (ListVideo video : videoList) {
                            if (articleId.equals(video.id)) {
                                // isShare limits each item to one counted share: with shareNum 5,
                                // the first broadcast makes it 6 and sets the flag, and later
                                // broadcasts leave it at 6.
                                if (video.isShare) {
                                    return;
                                }
                                video.shareNum++;
                                video.isShare = true;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
