/*
 * Shows one news channel's article list: a RecyclerView inside a pull-to-refresh layout, wrapped
 * by a state view that swaps in loading, empty, oops and network-error holders. onCreate reads the
 * channel id, registers a local broadcast receiver and subscribes to bus events. onCreateView then
 * builds or reuses the view tree and picks a presenter from the channel id, country and language,
 * unless createPresenter supplies one. The presenter is handed this fragment as its view, and bus
 * events and broadcasts are forwarded to it so like, comment, share, vote and match-subscription
 * changes made elsewhere reach the list. Visibility changes and onResume start the first load, or
 * a new refresh once ten minutes have passed since the channel's last one, and a fading bottom
 * button offers a manual refresh.
 */
package com.fentedex.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.country.CountryManager;
import app.analytics.Analytics;
import app.rx.HandlerUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.base.common.toast.ToastUtils;
import app.push.notify.NewsUtils;
import app.event.CommentLikeEvent;
import app.event.CommentNumEvent;
import app.event.CommentRefreshEvent;
import app.feed.event.FeedError;
import app.event.FeedState;
import app.event.LikeEvent;
import app.event.RepostEvent;
import app.event.ShareEvent;
import app.event.VoteEvent;
import app.feed.ui.ArticleLayoutManager;
import app.feed.ui.ArticleScrollListener;
import app.feed.ui.RefreshButtonTouchListener;
import app.player.model.NamedPair;
import app.feed.ArticleListRepository;
import app.feed.ArticlePresenter;
import app.feed.DefaultFeedPresenter;
import app.feed.FeedViewUtils;
import app.feed.HeadlineListPresenter;
import app.feed.LocalNewsPresenter2;
import app.feed.MatchFeedPresenter;
import app.feed.PostListView;
import app.track.InAppReviewManager;
import app.core.news.tribe.event.TribeJoinEvent;
import app.feed.ui.ExposureTracker;
import app.report.exposure.view.ViewReportable;
import app.ui.base.BaseHolder;
import app.ui.placeholder.core.IdleState;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.lannetro.comment.model.CommentItem;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.ArticleListAdapter;
import com.fentedex.news.base.ImageAutoLoadScrollListener;
import com.fentedex.news.base.RefreshButtonShowScrollListener;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.listening.presenter.ListenGatherPresenter;
import com.fentedex.news.listening.presenter.ListenHomePresenter;
import com.fentedex.news.video.data.CommentsGroupData;
import com.fentedex.news.widget.FeedDecoration;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ArticleListFragment extends SmartBaseFragment implements PostListView, RefreshButtonShowScrollListener.RefreshButtonShowListener {

    /**
     * Kept after the view is destroyed, so a later onCreateView detaches and reuses this same tree
     * instead of inflating again; it is non-null exactly when the views below have been looked up.
     */
    public View rootView;
    public RecyclerView articleRecycler;
    public View headerShadow;
    public NewsHeader newsHeader;

    /**
     * Chosen once, when rootView is first inflated; most callbacks below dereference it, so they
     * rely on onCreateView having run.
     */
    public ArticlePresenter presenter;
    /**
     * Rebuilt on every onCreateView; the previous manager's current state class is read first so
     * the reused view can show the same placeholder again.
     */
    public StateManager stateManager;
    public SmartRefreshLayout refreshLayout;

    public ArticleListAdapter articleAdapter;
    public String channelId;

    /**
     * Holds every bus subscription made in subscribeEvents so onDestroy can release them together;
     * onCreate replaces it with a fresh container before subscribing.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * is this fragment visible to user, in case it calls
     * #{@link #setUserVisibleHint(boolean)} before {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    public boolean visibleToUser;

    /**
     * Set by setRefreshing and by refreshIfNeeded when the ten-minute window has passed, and
     * returned by isAttached.
     */
    public boolean needRefresh;
    public ExposureTracker exposureTracker;
    public View bottomRefreshButton;

    /**
     * Wall-clock millis at which the feed last became visible; 0 means no visit is open, so a hide
     * with no earlier show reports nothing.
     */
    public long feedStartTime = 0;
    /**
     * Read by updateHeaderVisibility, where any value above 10 switches the home tab icon.
     */
    public int scrollOffset;
    /**
     * Each of showBottomRefresh and hideBottomRefresh cancels the other's set first, so the two
     * fades never run at once.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    public LannetroStatusReceiver receiver;

    /**
     * Set when the view tree is first inflated and cleared by refreshIfNeeded once the first load
     * has been posted, so the initial load runs once per inflation.
     */
    public boolean pendingFirstRefresh = false;

    // Hides the bottom refresh button once the touch on the list is released
    public static boolean onRefreshButtonTouch(RefreshButtonShowScrollListener listener, View view, MotionEvent event) {
        // Only the release of a touch hides the button; removing what=0 messages from the
        // listener's handler drops anything it still has queued under that code.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.callback.hideBottomRefresh();
            listener.handler.removeMessages(0);
        }
        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and
        // flings normally.
        return false;
    }

    public int getLayoutResId() {
        return R.layout.fragment_article_list;
    }

    /**
     * Runs at the end of the first inflation, after the presenter, adapter, listeners and refresh
     * callback are in place, so an override can rely on all of them; it does not run when the view
     * is reused.
     */
    public void initView(View rootView) {
    }

    /**
     * Called before the default holders are added, so holders put into builder here come ahead of
     * loading, empty, oops and network error.
     */
    public void configureStateView(StateView.MultiTypeBuilder builder) {
    }

    /**
     * Returning null makes onCreateView choose a presenter from the channel id; any non-null
     * result skips that selection entirely.
     */
    public ArticlePresenter createPresenter() {
        return null;
    }

    /**
     * When true the exposure tracker is still created but never bound to the recycler.
     */
    public boolean isRefreshDisabled() {
        return false;
    }

    @Override
    public void showNetworkError() {
        // Returns early once detached, because getResources below needs an attached context.
        if (getContext() == null) {
            return;
        }
        refreshLayout.a(false, null, BaseApplication.instance.getString(R.string.wrong_connect_server), new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    /**
     * Returning false skips the scroll and touch listeners that show and hide the bottom refresh
     * button.
     */
    public boolean isRefreshButtonEnabled() {
        return true;
    }

    @Override
    public void showToast(@StringRes int id) {
        // The text comes from the application object, but the toast is made only while the
        // fragment still has a context.
        if (getContext() != null) {
            ToastUtils.makeText(getContext(), BaseApplication.instance.getString(id), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorToast(@StringRes int id) {
        FeedViewUtils.resetListAt(this, id);
    }

    @Override
    public void setListState(boolean hasUpdate, int updates) {
        // Same as the flagged variant with the data treated as online.
        setListStateWithFlag(hasUpdate, updates, false);
    }

    @Override
    public void setListStateWithFlag(boolean hasUpdate, int updates, boolean isOfflineData) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The update banner needs both a positive count and the hasUpdate flag; for example
        // hasUpdate true with updates 0, or updates 5 with hasUpdate false, both just finish the
        // refresh.
        if (updates > 0 && hasUpdate) {
            String text;
            if (isOfflineData) {
                text = StringUtils.formatString(context, R.string.update_offline_articles, updates);
            } else {
                text = StringUtils.formatString(context, R.string.update_articles, updates);
            }
            Drawable drawable = NewsUtils.tintDrawable(context, R.drawable.ic_check_white_24dp, -1);
            refreshLayout.a(true, drawable, text, getResources().getDrawable(R.drawable.bg_new_article_warning));
        } else {
            // 没有更新内容
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void showProgress() {
        // Showing the idle state also matters to the refresh listener, which skips the loading
        // holder while the idle state is current.
        stateManager.showIdle();
    }

    @Override
    public void showBottomRefresh() {

        // Cancelling the hide lets the button reverse mid-fade; AnimatorSet.cancel also fires
        // onAnimationEnd, so the hide's listener sets the button GONE here.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        // A show already running is left alone instead of being restarted.
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        float alpha = bottomRefreshButton.getAlpha();
        // Already fully opaque, so no animation is needed, but the visibility must still be
        // restored because a cancelled hide may have just set it GONE.
        if (alpha == 1) {
            bottomRefreshButton.setVisibility(View.VISIBLE);
            return;
        }

        // Each property animates from its current value, so a button caught halfway through a hide
        // grows back from where it stopped rather than jumping to 0.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bottomRefreshButton, "alpha", alpha, 1);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleX", bottomRefreshButton.getScaleX(), 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleY", bottomRefreshButton.getScaleY(), 1);

        showAnimator = new AnimatorSet();

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Visibility is set when the animation starts, otherwise the button would animate
                // while still GONE and never be seen.
                bottomRefreshButton.setVisibility(View.VISIBLE);
            }
        });

        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.playTogether(
                alphaAnimator, scaleXAnimator, scaleYAnimator
        );
        showAnimator.start();
    }

    @Override
    public void hideBottomRefresh() {

        // Cancelling the show leaves visibility untouched, since the show's listener only acts on
        // start.
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        float alpha = bottomRefreshButton.getAlpha();
        // Alpha 0 means the button is already hidden, so there is nothing to fade.
        if (alpha == 0) {
            return;
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bottomRefreshButton, "alpha", alpha, 0);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleX", bottomRefreshButton.getScaleX(), 0);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleY", bottomRefreshButton.getScaleY(), 0);

        hideAnimator = new AnimatorSet();

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // This also runs when showBottomRefresh cancels this set, which is why the show
                // path sets the button visible again.
                bottomRefreshButton.setVisibility(View.GONE);
            }
        });

        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.playTogether(
                alphaAnimator, scaleXAnimator, scaleYAnimator
        );
        hideAnimator.start();
    }

    @Override
    public void hideProgress() {
        // Only re-checks exposure of the visible items; the state view is left as it is.
        exposureTracker.checkExposure(articleRecycler, false);
    }

    @Override
    public void dismissLoading() {
        // Skipped once the fragment has no activity, since the views may no longer be on screen.
        if (getActivity() != null) {
            articleRecycler.scrollToPosition(0);
            // Posting runs the exposure check after the jump to the top has been laid out, so it
            // sees the new first rows.
            articleRecycler.post(() -> exposureTracker.checkExposure(articleRecycler));
        }
    }

    @Override
    public void showEmptyView() {
        stateManager.stateView.showState(EmptyStateNoAction.class);
    }

    @Override
    public void hideEmptyView() {
        stateManager.stateView.showState(NetErrorState.class);
    }

    @Override
    public void scrollToPosition(int position) {
        // The null check covers a recycler with no layout manager yet; the target row lands 6
        // pixels below the top edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) articleRecycler.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 6);
        }
    }

    @Override
    public boolean isAttached() {
        return needRefresh;
    }

    @Override
    public void onDataReady() {
        // Jumping to the top first puts the list where a pull-down header can appear before the
        // refresh is started.
        articleRecycler.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefreshComplete() {
        // Returns early once detached, because getResources below needs an attached context.
        if (getContext() == null) {
            return;
        }
        refreshLayout.a(false, null, BaseApplication.instance.getString(R.string.no_new_article), new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void onLoadComplete() {
        // Returns early once detached, because getResources below needs an attached context.
        if (getContext() == null) {
            return;
        }
        refreshLayout.a(false, null, BaseApplication.instance.getString(R.string.no_network), new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        needRefresh = refreshing;
    }

    @Override
    public void notifyDataChange2() {
        stateManager.stateView.showState(OopsState.class);
    }

    @Override
    public void onFeedVisibilityChanged(boolean visible) {
        if (visible) {
            // Start of a visit; the matching hide below turns the elapsed time into a report.
            feedStartTime = System.currentTimeMillis();
        } else if (feedStartTime > 0 && !TextUtils.isEmpty(channelId)) {
            // feed页停留的时间
            Report.Builder builder = new Report.Builder();
            // For example, shown at 1,000,000 ms and hidden at 1,045,000 ms reports a timeStamp of
            // 45,000; the start is then reset to 0 so a second hide does not report again.
            builder.currentPage = channelId;
            builder.action = "feed_time";
            builder.previousPage = presenter != null ? presenter.getRefer() : null;
            builder.timeStamp = System.currentTimeMillis() - feedStartTime;

            Analytics.reportOrQueue(builder.build());

            feedStartTime = 0;
        }

        // rootView and articleRecycler are assigned in the same branch of onCreateView, so this
        // check also guards the recycler.
        if (rootView != null) {
            // Exposure flags reach direct children that report themselves and, one level down,
            // ExCardView items inside nested RecyclerViews; deeper nesting is not visited.
            for (int index = 0; index < articleRecycler.getChildCount(); index++) {
                View child = articleRecycler.getChildAt(index);
                if (child instanceof ViewReportable) {
                    ((ViewReportable) child).setExposed(visible);
                } else if (child instanceof RecyclerView) {
                    for (int i = 0; i < ((RecyclerView) child).getChildCount(); i++) {
                        View c = ((RecyclerView) child).getChildAt(i);
                        if (c instanceof ExCardView) {
                            ((ExCardView) c).setExposed(visible);
                        }
                    }
                }
            }
        }
    }

    public void refreshIfNeeded() {
        // Proceeds when the stored flag is set, or when the framework hint and isVisible agree
        // that the fragment is showing.
        if (!visibleToUser && !(getUserVisibleHint() && isVisible())) {
            return;
        }

        // setUserVisibleHint can arrive before onCreateView, so nothing happens until the views
        // exist.
        if (articleRecycler == null) {
            return;
        }

        if (pendingFirstRefresh) {
            // Posting to the main thread runs the first load after the current lifecycle callback
            // has returned.
            HandlerUtils.postMain(new Runnable() {
                @Override
                public void run() {
                    refreshData(true);
                }
            });

            // Stamping the channel time now starts the ten-minute window used by the else branch
            // on later calls.
            ChannelItem.setTime(channelId, System.currentTimeMillis());
            pendingFirstRefresh = false;
        } else {
            long refreshTime = ChannelItem.getTime(channelId);
            long currentTime = System.currentTimeMillis();
            // 10 * 60 * 1000 is 600,000 ms; for example a channel last refreshed 9 minutes ago is
            // left alone, while one refreshed 10 or more minutes ago is scrolled to the top and
            // refreshed.
            if (currentTime - refreshTime >= 10 * 60 * 1000) {
                needRefresh = true;
                // 滚动到顶部，并且刷新
                scrollToTopAndRefresh();
            }
        }
    }

    public void scrollToTopAndRefresh() {
        // Repeated calls in quick succession are dropped by the rapid-click check.
        if (TimeUtils.isRapidClick()) {
            return;
        }
        if (articleRecycler != null && refreshLayout != null) {
            articleRecycler.scrollToPosition(0);
            refreshLayout.autoRefresh();
            // Restarts the ten-minute window checked by refreshIfNeeded; the result of autoRefresh
            // is not looked at.
            ChannelItem.setTime(channelId, System.currentTimeMillis());
        }
    }

    public void subscribeEvents() {

        // Runs from onCreate before onCreateView assigns the presenter, so every handler reads the
        // presenter field when an event arrives, not when it subscribes; each stream is moved to
        // the main thread before the handler runs.
        Disposable playerDispose = RxBus.Holder.INSTANCE.toObservable(NamedPair.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(pair -> {
                // The null check lets player events arrive before the view tree, and so the
                // presenter, exists.
                if (presenter != null && pair != null) {
                    presenter.notifyPlayerChanged(pair.key, pair.value);
                }
            });
        disposables.add(playerDispose);

        Disposable followDispose = RxBus.Holder.INSTANCE.toObservable(FeedState.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(feedState -> {
                // The follow list is updated first, then the author's follow flag, using the id
                // and followed state from the same label data.
                presenter.notifyFollowRecommendList(feedState.followLabelData);
                presenter.notifyAuthorFollow(feedState.followLabelData.getId(), feedState.followLabelData.isFollowed());
            });
        disposables.add(followDispose);

        // Match subscription changes only concern the football-related channels
        boolean isArabic = NewsUtils.isArabicLocale() && "sports".equals(channelId);
        // isArabic holds only for the sports channel in an Arabic locale, so the match stream is
        // watched on football, for_you and Arabic sports; a non-Arabic sports channel never
        // subscribes to it.
        if (isArabic || "football".equals(channelId) || "for_you".equals(channelId)) {
            Disposable matchDispose = RxBus.Holder.INSTANCE.toObservable(FeedError.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(feedError -> {
                    // Each event carries the match whose subscription changed and its new
                    // subscribed flag.
                    String matchId = feedError.match.getMatchId();
                    boolean status = feedError.subscribed;

                    // 更新足球数据
                    if ("sports".equals(channelId) || "football".equals(channelId)) {
                        // Only a match presenter keeps the match list, which is why the list is
                        // touched only after the type check.
                        if (presenter instanceof MatchFeedPresenter) {
                            MatchFeedPresenter matchFeedPresenter = (MatchFeedPresenter) presenter;
                            for (Match match : matchFeedPresenter.matches) {
                                // A match whose stored flag already equals the new one ends the
                                // loop; otherwise its flag is updated and the row holding
                                // matchItem is redrawn, found by its position in newDatas.
                                if (match.getMatchId().equals(matchId)) {
                                    // 预约状态不一致时才去更新
                                    if (match.isSubscribe() == status) {
                                        break;
                                    }
                                    match.setSubscribe(status);
                                    matchFeedPresenter.adapter.notifyItemChanged(matchFeedPresenter.newDatas.indexOf(matchFeedPresenter.matchItem));
                                }
                            }
                        }
                    }

                    // 更新其它栏目相关比赛
                    if ("sports".equals(channelId) || "football".equals(channelId) || "for_you".equals(channelId)) {
                        // Besides the match list itself, other cards in these channels that show
                        // the same match are told about the new state.
                        presenter.allNotifyMatchSubscribed(status, matchId);
                    }
                });
            disposables.add(matchDispose);
        }

        Disposable voteDispose = RxBus.Holder.INSTANCE.toObservable(VoteEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(voteEvent -> {
                // Each bus event below is handed to the presenter with the fields it needs, so
                // cards in this list reflect changes made on other screens.
                presenter.updateVote(voteEvent.vote);
            });
        disposables.add(voteDispose);

        Disposable commentRefreshDispose = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(commentNumEvent -> {
                presenter.updateCommentNumTopicId(commentNumEvent);
            });
        disposables.add(commentRefreshDispose);

        Disposable commentDispose = RxBus.Holder.INSTANCE.toObservable(CommentNumEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(commentNumEvent -> {
                presenter.updateCommentNum(commentNumEvent.topicId, commentNumEvent.commentNum);
            });
        disposables.add(commentDispose);

        Disposable likeDispose = RxBus.Holder.INSTANCE.toObservable(LikeEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(likeEvent -> {
                presenter.articleUpdateLikeTopicId(likeEvent.topicId, likeEvent.liked);
            });
        disposables.add(likeDispose);

        Disposable shareDispose = RxBus.Holder.INSTANCE.toObservable(ShareEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(shareEvent -> {
                presenter.updateShare(shareEvent.id);
            });
        disposables.add(shareDispose);

        Disposable repostDispose = RxBus.Holder.INSTANCE.toObservable(RepostEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(repostEvent -> {
                presenter.updateRepost(repostEvent.articleId);
            });
        disposables.add(repostDispose);

        Disposable tribeJoinDispose = RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(tribeJoinEvent -> {
                presenter.updateTribeJoin(tribeJoinEvent.info);
            });
        disposables.add(tribeJoinDispose);

        Disposable commentItemDispose = RxBus.Holder.INSTANCE.toObservable(CommentItem.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(comment -> {
                // A plain comment event updates top-level comments only.
                updateCommentLike(comment.comment, false);
            });
        disposables.add(commentItemDispose);

        Disposable commentItemLikeDispose = RxBus.Holder.INSTANCE.toObservable(CommentLikeEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(topicLikeEvent -> {
                // A like event searches the replies under each comment before the comment itself.
                updateCommentLike(topicLikeEvent.comment, true);
            });
        disposables.add(commentItemLikeDispose);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root;
        // A view can have only one parent, so the kept tree is detached from its old container
        // before being returned again; adding it while still attached throws
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            root = rootView;
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            presenter = createPresenter();

            if (presenter == null) {
                // Maps the channel id to an index, then the index to a presenter; any channel not
                // listed keeps -1 and falls to the default presenter. channelId must be non-null
                // here, since a switch on a null String throws NullPointerException.
                int index = -1;
                //要过滤的栏目_index
                switch (channelId) {
                    case "football":
                        index = 0;
                        break;
                    case "sports":
                        index = 1;
                        break;
                    case "headline":
                        index = 2;
                        break;
                    case "local":
                        index = 3;
                        break;
                    case "listening":
                        index = 4;
                        break;
                }
                switch (index) {
                    //1、足球
                    case 0:
                        presenter = new MatchFeedPresenter(this, channelId);
                        break;
                    //2、体育，要区分阿语
                    case 1:
                        // Sports uses the match presenter only in an Arabic locale; elsewhere it
                        // is an ordinary article feed.
                        if (NewsUtils.isArabicLocale()) {
                            presenter = new MatchFeedPresenter(this, channelId);
                        } else {
                            presenter = new DefaultFeedPresenter<>(this, new ArticleListRepository(channelId), channelId);
                        }
                        break;
                    //头条的presenter
                    case 2:
                        presenter = new HeadlineListPresenter(this, channelId);
                        break;
                    //本地新闻的presenter
                    case 3:
                        presenter = new LocalNewsPresenter2(this, channelId);
                        break;
                    //听新闻
                    case 4:
                        String smpCountry = CountryManager.getStoredCountry();
                        // For example country "ng" with language "en" gets the listening home
                        // presenter, while "ng" in another language, or any other country, gets
                        // the gather presenter; a null stored country would throw here as well.
                        switch (smpCountry) {
                            case "ke":
                            case "ng":
                            case "gh":
                                if (TextUtils.equals("en", CountryManager.getLanguageCode())) {
                                    presenter = new ListenHomePresenter(this, channelId);
                                } else {
                                    presenter = new ListenGatherPresenter(this, channelId, "listen_gather");
                                }
                                break;
                            default:
                                presenter = new ListenGatherPresenter(this, channelId, "listen_gather");
                                break;
                        }
                        break;
                    default:
                        presenter = new DefaultFeedPresenter<>(this, new ArticleListRepository(channelId), channelId);
                }
            }

            //底部刷新
            bottomRefreshButton = rootView.findViewById(R.id.bottom_refresh);

            articleRecycler = rootView.findViewById(R.id.article_recycler);
            headerShadow = rootView.findViewById(R.id.header_shadow);
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_article_list);

            newsHeader = rootView.findViewById(R.id.view_header);

            // The adapter takes the presenter, so the presenter has to be chosen before this line.
            articleAdapter = new ArticleListAdapter(this, getActivity(), presenter);

            bottomRefreshButton.setOnClickListener(v -> {
                // A tap jumps to the top, starts the pull-down refresh, reports the tap and then
                // fades the button out.
                articleRecycler.scrollToPosition(0);
                refreshLayout.autoRefresh();

                Report.Builder builder = new Report.Builder();
                builder.action = "bottom_refresh";
                builder.previousPage = "channel_list";
                Analytics.reportOrQueue(builder.build());

                hideBottomRefresh();
            });

            articleRecycler.setAdapter(articleAdapter);
            // Without an item animator, notifyItemChanged calls for likes and counts redraw rows
            // in place instead of cross-fading them.
            articleRecycler.setItemAnimator(null);
            articleRecycler.setLayoutManager(new ArticleLayoutManager(this, getContext()));

            exposureTracker = new ExposureTracker();
            if (!isRefreshDisabled()) {
                // Exposure tracking is bound only when refresh is not disabled.
                exposureTracker.bind(articleRecycler);
            }

            // 滚动加载图片
            articleRecycler.addOnScrollListener(new ImageAutoLoadScrollListener());
            articleRecycler.addOnScrollListener(new ArticleScrollListener(this));
            articleRecycler.addItemDecoration(new FeedDecoration(getContext()));

            // The headline channel never gets the bottom refresh button listeners, whatever
            // isRefreshButtonEnabled returns.
            if (isRefreshButtonEnabled() && !"headline".equals(channelId)) {
                RefreshButtonShowScrollListener listener = new RefreshButtonShowScrollListener(this);
                articleRecycler.addOnScrollListener(listener);
                // The touch listener wraps the same scroll listener, so touch handling and
                // scroll-driven showing share one instance.
                articleRecycler.setOnTouchListener(new RefreshButtonTouchListener(listener));
            }

            // Only pull-down refresh is used; paging is not driven by this layout.
            refreshLayout.setEnableLoadMore(false);

            refreshLayout.setOnRefreshListener(l -> {
                StateManager s = stateManager;
                Class currentState = s != null ? s.currentStateClass() : null;
                // The loading holder replaces whatever is showing unless the idle state is
                // current.
                if (currentState != IdleState.class) {
                    stateManager.stateView.showState(LoadingHolder.class);
                }

                // presenter.refresh runs before the onRefresh hook, and the channel time is
                // stamped afterwards to restart the ten-minute window.
                presenter.refresh();
                onRefresh();

                ChannelItem.setTime(channelId, System.currentTimeMillis());

                //弹出应用评分弹窗
                if ("for_you".equals(channelId)) {
                    // The pull count is kept across launches in shared preferences; the review
                    // prompt fires only when the count reaches exactly 10, so the 10th pull shows
                    // it and the 11th and later do not.
                    int refreshCount = SharedPrefsHelper.getNewsPrefs().getInt("sp_key_for_you_refresh_count", 0);
                    refreshCount++;
                    SharedPrefsHelper.getNewsPrefs().edit().putInt("sp_key_for_you_refresh_count", refreshCount).apply();
                    if (refreshCount == 10) {
                        InAppReviewManager.getInstance(getContext()).launchReview(getActivity(), "for_you_large_expo");
                    }
                }
            });
            // Marks the first load as owed; refreshIfNeeded performs it once the fragment is
            // visible.
            pendingFirstRefresh = true;

            initView(rootView);

            root = rootView;
        }

        // The state view and its holders are rebuilt on every call, including when the old tree is
        // reused.
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        configureStateView(builder);

        LoadingHolder loadingState = new LoadingHolder();
        builder.holders.add(loadingState);

        EmptyStateNoAction emptyState = new EmptyStateNoAction(0, R.string.no_related_try_again, 0);
        builder.holders.add(emptyState);

        OopsState oopsState = new OopsState();
        builder.holders.add(oopsState);

        NetErrorState errorState = new NetErrorState();
        builder.holders.add(errorState);

        StateView stateView = builder.build();
        // The previous state class is read before stateManager is replaced, so a reused view can
        // go back to, for example, the network-error holder it was showing.
        StateManager s = stateManager;
        Class currentState = s != null ? s.currentStateClass() : null;
        // The retry callback reloads without animating the pull-down header.
        stateManager = stateView.createManager(root, v -> {
            if (stateManager != null)
                refreshData(false);
        });

        // Only a holder type is restored; a fresh manager on first creation has no previous state,
        // so nothing is restored then.
        if (currentState != null && BaseHolder.class.isAssignableFrom(currentState)) {
            stateManager.stateView.showState(currentState);
        }
        // The returned view is the state view built around root, not root itself, so placeholders
        // can cover the list.
        return stateManager.stateView;
    }

    public void refreshData(boolean autoRefresh) {
        // Shows the loading holder and lets the presenter prepare before any request starts.
        stateManager.stateView.showState(LoadingHolder.class);
        presenter.preLoad();

        Fragment parentFragment = getParentFragment();
        // When nested inside another fragment, the parent's visibility decides whether the header
        // animation is worth showing.
        boolean isVisible = parentFragment != null ? parentFragment.isVisible() : isVisible();

        // Hidden fragments and manual reloads refresh directly without the header animation.
        if (!isVisible || !autoRefresh) {
            presenter.refresh();
            return;
        }

        // When autoRefresh starts, the refresh listener set in onCreateView calls
        // presenter.refresh; when it returns false, the presenter is refreshed here so the load is
        // not lost.
        if (!refreshLayout.autoRefresh()) {
            presenter.refresh();
        }
    }

    /**
     * Hook run from the refresh listener after presenter.refresh.
     */
    public void onRefresh() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() != null) {
            // Unregistered only while an activity is still reachable, mirroring how onCreate
            // registered it.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }

        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments channelId stays null, which the channel switch in onCreateView
            // cannot accept.
            channelId = getArguments().getString("channel_id");
        }

        // A fresh container is needed because a disposed CompositeDisposable immediately disposes
        // anything added to it later.
        disposables = new CompositeDisposable();
        receiver = new LannetroStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_more_feed_back");
        intentFilter.addAction("ACTION_LANNETRO_STATUS_VIEW");
        intentFilter.addAction("ACTION_LANNETRO_STATUS_LIKE");
        intentFilter.addAction("ACTION_LANNETRO_STATUS_COMMENT");
        intentFilter.addAction("ACTION_LANNETRO_STATUS_SHARE");

        if (getActivity() != null) {
            // Registered only when an activity is available; the receiver then takes the five
            // actions listed above until onDestroy.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        }
        // Subscribing last makes the new container collect every disposable.
        subscribeEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the first load or the ten-minute check on resume, then calls the presenter, which
        // onCreateView must already have created.
        refreshIfNeeded();

        presenter.setRelatedUnableDelete();
    }

    /**
     * Inner class so it can reach this fragment's presenter and adapter; it turns broadcast extras
     * into presenter updates.
     */
    public class LannetroStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case "action_more_feed_back":
                    // Removal is attempted only after the adapter exists and only for a non-empty
                    // content id.
                    if (articleAdapter != null) {
                        String contentId = intent.getStringExtra("contentId");
                        if (!TextUtils.isEmpty(contentId)) {
                            presenter.deleteItem(contentId);
                        }
                    }
                    break;
                case "ACTION_LANNETRO_STATUS_VIEW":
                    String articleId1 = intent.getStringExtra("key_article_id");
                    // The view-count update is forwarded even when the id extra is missing.
                    presenter.lannetroUpdateViewNum(articleId1);
                    break;
                case "ACTION_LANNETRO_STATUS_LIKE":
                    String articleId2 = intent.getStringExtra("key_article_id");
                    // Like updates need an article id; a missing like extra counts as not liked.
                    if (articleId2 != null) {
                        boolean likeStatus = intent.getBooleanExtra("key_like_status", false);
                        presenter.lannetroUpdateLike(articleId2, likeStatus);
                    }
                    break;
                case "ACTION_LANNETRO_STATUS_COMMENT":
                    int commentCount = intent.getIntExtra("Lannetro_comment_count", 0);
                    String articleId = intent.getStringExtra("key_article_id");
                    // A missing or zero count is ignored, so only positive comment counts reach
                    // the presenter.
                    if (commentCount > 0) {
                        presenter.lannetroUpdateCommnet(articleId, commentCount);
                    }
                    break;
                case "ACTION_LANNETRO_STATUS_SHARE":
                    // The share update reads the same "Lannetro_comment_count" extra as its count.
                    // This runs only for share broadcasts.
                    commentCount = intent.getIntExtra("Lannetro_comment_count", 0);
                    articleId = intent.getStringExtra("key_article_id");
                    if (commentCount > 0) {
                        presenter.lannetroUpdateShare(articleId, commentCount);
                    }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The home tab icon is brought in line with this list's scroll position each time it
            // becomes visible.
            updateHeaderVisibility();
        }

        this.visibleToUser = isVisibleToUser;
        // refreshIfNeeded returns early until the views exist, so a hint that arrives early leaves
        // the first load to onResume.
        refreshIfNeeded();
    }

    public void updateHeaderVisibility() {
        FragmentActivity activity = getActivity();
        // Only the main activity has a home tab icon to update.
        if (!(activity instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;

        // For example an offset of 11 passes true and an offset of 10 passes false.
        if (scrollOffset > 10) {
            mainActivity.updateHomeTabIcon(true);
        } else {
            mainActivity.updateHomeTabIcon(false);
        }

    }

    public final void updateCommentLike(Comment commentInfo, boolean commentReply) {

        // Scans every presenter item; only comment groups are searched, and the first matching
        // comment or reply is updated and its row redrawn before returning.
        for (int i = 0; i < presenter.getItemCount(); i++) {
            BaseData data = presenter.getData(i);
            if (data instanceof CommentsGroupData) {
                CommentsGroupData commentsGroupData = (CommentsGroupData) data;
                List<Comment> commentList = commentsGroupData.getCommentsList();
                for (Comment comment : commentList) {
                    // 评论的回复
                    if (commentReply) {
                        // When a comment has a reply list and none of its replies match, continue
                        // skips comparing the comment itself; a comment with no reply list falls
                        // through to the plain comparison below.
                        List<Comment> commentReplies = comment.replies;
                        if (commentReplies != null) {
                            for (Comment reply : commentReplies) {
                                if (reply != null && TextUtils.equals(commentInfo.commentId, reply.commentId)) {
                                    // Only the like flag and like count are copied from the
                                    // event's comment; the adapter row at the group's position is
                                    // then redrawn.
                                    reply.like = commentInfo.like;
                                    reply.likeCount = commentInfo.likeCount;
                                    articleAdapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                            continue;
                        }
                    }
                    // 普通的评论
                    if (comment != null && TextUtils.equals(commentInfo.commentId, comment.commentId)) {
                        comment.like = commentInfo.like;
                        comment.likeCount = commentInfo.likeCount;
                        articleAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 123 the returned article is passed on even when the extra is absent, as
        // long as the intent itself exists.
        if (123 == requestCode) {
            if (data != null) {
                ListArticle article = data.getParcelableExtra("article");
                presenter.onOpenNewsDetails(article);
            }
        } else if (1001 == requestCode) {
            // For request code 1001 only an OK result with data on a default feed presenter is
            // handled; a missing area flag counts as unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (presenter instanceof DefaultFeedPresenter) {
                    boolean isAreaChanged = data.getBooleanExtra("is_area_changed", false);
                    ((DefaultFeedPresenter) presenter).setLocalCityChange(isAreaChanged);
                    // The feed reloads only when the area actually changed; otherwise only the
                    // presenter's flag is updated.
                    if (isAreaChanged) {
                        presenter.refresh();
                    }
                }
            }
        }
    }

}
