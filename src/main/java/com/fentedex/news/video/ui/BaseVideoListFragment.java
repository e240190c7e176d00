/*
 * Shared base for the video list screens. It inflates a list inside a pull-to-refresh layout and
 * wires the refresh and load-more gestures to VideolistPresenter. The presenter then drives the
 * screen through VideoListView callbacks for paging state, placeholders and refresh results.
 * Subclasses decide how the refresh layout is configured and may replace loadMore. Between
 * onAttach and onDetach it subscribes on RxBus to comment, follow, like, share and comment-count
 * events and forwards each to the presenter, and it receives local feedback broadcasts that delete
 * an item by content id. initView resolves views through findCachedView, which returns null before
 * the view exists.
 */
package com.fentedex.news.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.rx.HandlerUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.ViewIds;
import app.event.CommentNumEvent;
import app.event.CommentRefreshEvent;
import app.event.FeedState;
import app.event.LikeEvent;
import app.event.ShareEvent;
import app.ui.placeholder.NoRelatedItemBinder;
import app.ui.placeholder.NoNetworkBinder;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;
import app.video.detail.ui.OopsPlaceholder;
import app.video.detail.ui.PlayItemRunnable;
import app.video.detail.ui.RetryClickListener;
import app.video.detail.ui.RetryPlaceholder;
import app.video.view.VideoListView;
import app.ui.custom.LoadMoreFooter;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.ui.base.BaseHolder;
import app.player.core.manager.VideoPlayerManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.video.adapter.VideoListAdapter;
import com.fentedex.news.video.model.VideolistModel;
import com.fentedex.news.video.presenter.VideolistPresenter;
import com.fentedex.news.widget.SimpleDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.transsnet.news.more.gh.R;

import java.util.HashMap;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseVideoListFragment extends BaseFragment<VideolistPresenter, VideolistModel> implements VideoListView, OnRefreshLoadMoreListener {
    /**
     * View lookup cache keyed by resource id. findCachedView fills it lazily and onDestroyView
     * empties it.
     */
    public HashMap _$_findViewCache;
    /**
     * Starts empty and is replaced from the ARG_CHANNEL_ID argument in onCreate. That can yield
     * null, which onRefresh and loadMore turn back into an empty string.
     */
    public String channelId = "";
    /**
     * Holds three RxBus subscriptions added directly and two added at the end of onAttach, so
     * onDetach can dispose them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public FeedbackReceiver feedbackReceiver;
    /**
     * State manager registered over the refresh layout in initView. navigateTo and showEmpty act
     * through it and do nothing before initView has run.
     */
    public StateManager<?> itemAdapter;
    public LoadMoreFooter loadMoreFooter;
    /**
     * The same loading-holder instance is added to the placeholder builder; the builder's default
     * is chosen by class, LoadingHolder.
     */
    public final LoadingHolder videoBinder = new LoadingHolder();
    /**
     * Null until initView creates it, so configureRefreshLayout implementations check it before
     * use.
     */
    public VideoListAdapter videoAdapter;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public abstract void configureRefreshLayout();

    @Override
    public boolean isLoaded() {
        return super.isDetached();
    }

    /**
     * Default paging by channel; AuthorVideoListFragment overrides it to page by author.
     */
    public void loadMore() {
        VideolistPresenter videolistPresenter = this.mPresenter;
        String str = this.channelId;
        videolistPresenter.loadMore(str != null ? str : "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The static instance is read rather than created, so nothing is stopped if no manager
        // exists yet.
        VideoPlayerManager playerManager = VideoPlayerManager.instance;
        if (playerManager != null) {
            playerManager.stopPlayback();
        }
        VideolistPresenter videolistPresenter = this.mPresenter;
        String str = this.channelId;
        videolistPresenter.refresh(str != null ? str : "");
    }

    @Override
    public void showEmpty() {
        StateManager<?> stateManager = this.itemAdapter;
        if (stateManager != null) {
            stateManager.showContent();
        }
    }

    @Override
    public void appendVideos(ListVideo listVideo) {
    }

    @Override
    public void initView(View view) {
        String str;
        // Placeholder types available to navigateTo. LoadingHolder is the one shown by default
        // until the presenter picks another.
        StateView.MultiTypeBuilder multiTypeBuilder = new StateView.MultiTypeBuilder();
        multiTypeBuilder.callbacks.add(this.videoBinder);
        multiTypeBuilder.callbacks.add(new NoRelatedItemBinder(R.string.no_recent_videos));
        RetryPlaceholder retryPlaceholder = new RetryPlaceholder(R.string.no_recent_videos);
        multiTypeBuilder.callbacks.add(retryPlaceholder);
        OopsPlaceholder oopsPlaceholder = new OopsPlaceholder();
        multiTypeBuilder.callbacks.add(oopsPlaceholder);
        multiTypeBuilder.callbacks.add(new NoNetworkBinder());
        multiTypeBuilder.defaultCallback = LoadingHolder.class;
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout);
        // Registering over the refresh layout yields the StateManager used later by navigateTo and
        // showEmpty. A retry from a placeholder is handled by a RetryClickListener bound to this
        // fragment.
        this.itemAdapter = multiTypeBuilder.build().register(smartRefreshLayout, new RetryClickListener(this));
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(getContext());
        Context context = loadMoreFooter.getContext();
        // Without a context the no-more text becomes null; otherwise it is no_more_videos, which
        // showLoading may later blank out depending on list size.
        if (context == null || (str = context.getString(R.string.no_more_videos)) == null) {
            str = null;
        }
        loadMoreFooter.setNoMoreDataText(str);
        this.loadMoreFooter = loadMoreFooter;
        // If the layout was not found, header, footer and gesture wiring are all skipped.
        if (smartRefreshLayout != null) {
            Context context2 = smartRefreshLayout.getContext();
            NewsHeader newsHeader = new NewsHeader(context2);
            Context context3 = smartRefreshLayout.getContext();
            newsHeader.setLoadingText(context3 != null ? context3.getString(R.string.loading_more) : null);
            smartRefreshLayout.setRefreshHeader(newsHeader);
            LoadMoreFooter loadMoreFooter2 = this.loadMoreFooter;
            Objects.requireNonNull(loadMoreFooter2);
            smartRefreshLayout.setRefreshFooter(loadMoreFooter2);
            // This fragment receives both refresh and load-more callbacks. Load-more is off while
            // content does not fill the list, and the footer follows the last item once no more
            // data is flagged.
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setNestedScrollingEnabled(true);
            smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        }
        FragmentActivity activity = getActivity();
        // Fails fast when the fragment has no activity, since the adapter is built with it.
        Objects.requireNonNull(activity);
        VideolistPresenter videolistPresenter = this.mPresenter;
        this.videoAdapter = new VideoListAdapter(this, activity, videolistPresenter);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.ry);
        if (recyclerView != null) {
            recyclerView.setAdapter(this.videoAdapter);
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.ry);
        if (recyclerView2 != null) {
            recyclerView2.addItemDecoration(new SimpleDecoration(getContext()));
        }
        // Runs last so a subclass sees the finished layout and the created adapter.
        configureRefreshLayout();
    }

    /**
     * Ignores intents without an action, with another action or with an empty contentId. For the
     * rest, the id goes to deleteItem, and playback stops only when that reports a removal.
     */
    public final class FeedbackReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // The hash comparison is only a quick pre-test; equals decides the match.
                if (action.hashCode() == 1881765799 && action.equals("action_more_feed_back")) {
                    String stringExtra = intent.getStringExtra("contentId");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        BaseVideoListFragment baseVideoListFragment = BaseVideoListFragment.this;
                        if (baseVideoListFragment.mPresenter.deleteItem(stringExtra)) {
                            VideoPlayerManager playerManager = VideoPlayerManager.instance;
                            if (playerManager != null) {
                                playerManager.stopPlayback();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Schedules playback for a video returned in the result. The "video" extra is matched by id
     * against every ListVideo in the presenter's data list, and each match whose use_youtube_api
     * flag is false gets a PlayItemRunnable posted to the main thread after 100 ms. Example: for
     * data [header, videoA, videoB] with videoB returned, only position 2 is posted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ListVideo listVideo;
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            listVideo = (ListVideo) intent.getParcelableExtra("video");
        } else {
            listVideo = null;
        }
        // index counts every entry, not just videos, so the runnable receives the item's position
        // in the full data list. With no intent or no extra, the target id is null and only videos
        // with a null id match.
        int index = 0;
        for (Object obj : this.mPresenter.getDatalist()) {
            int nextIndex = index + 1;
            BaseData baseData = (BaseData) obj;
            if (baseData instanceof ListVideo) {
                ListVideo listVideo2 = (ListVideo) baseData;
                if (Objects.equals(listVideo2.id, listVideo != null ? listVideo.id : null) && !listVideo2.use_youtube_api) {
                    HandlerUtils.postMainDelayed(new PlayItemRunnable(this, index), 100L);
                }
            }
            index = nextIndex;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RxBus rxBus = RxBus.Holder.INSTANCE;
        // Events without a topicId are dropped. A RelatedVideoListFragment whose current comments
        // belong to this topic reloads them, and every list updates that topic's comment count.
        Disposable commentDisposable = rxBus.toObservable(CommentRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommentRefreshEvent>() {
            @Override
            public void accept(CommentRefreshEvent commentRefreshEvent) {
                String topicId = commentRefreshEvent.topicId;
                if (topicId != null) {
                    BaseVideoListFragment fragment = BaseVideoListFragment.this;
                    if (fragment instanceof RelatedVideoListFragment
                            && TextUtils.equals(topicId, fragment.mPresenter.getCommentsData().getTopicId())) {
                        BaseVideoListFragment.this.mPresenter.loadVideoComments(topicId);
                    }
                    VideolistPresenter presenter = BaseVideoListFragment.this.mPresenter;
                    presenter.updateCommentNum(commentRefreshEvent);
                }
            }
        });
        // Only events carrying followLabelData reach the presenter, which updates the follow state
        // for that id.
        Disposable followDisposable = rxBus.toObservable(FeedState.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FeedState>() {
            @Override
            public final void accept(FeedState feedState) {
                FollowLabelData followLabelData = feedState.followLabelData;
                if (followLabelData != null) {
                    VideolistPresenter presenter = BaseVideoListFragment.this.mPresenter;
                    String id = followLabelData.getId();
                    presenter.updateFollow(id, followLabelData.isFollowed());
                }
            }
        });
        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            // Like events have no scheduler step and run on the thread that posts them, unlike the
            // other four subscriptions, which are moved to the main thread.
            compositeDisposable.add(RxBus.Holder.INSTANCE.toObservable(LikeEvent.class).subscribe(new Consumer<LikeEvent>() {
                @Override
                public final void accept(LikeEvent likeEvent) {
                    BaseVideoListFragment.this.mPresenter.updateLike(likeEvent.topicId, likeEvent.liked);
                }
            }));
        }
        CompositeDisposable compositeDisposable2 = this.disposables;
        if (compositeDisposable2 != null) {
            compositeDisposable2.add(RxBus.Holder.INSTANCE.toObservable(ShareEvent.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(new Consumer<ShareEvent>() {
                @Override
                public final void accept(ShareEvent shareEvent) {
                    BaseVideoListFragment.this.mPresenter.updateShare(shareEvent.id);
                }
            }));
        }
        CompositeDisposable compositeDisposable3 = this.disposables;
        if (compositeDisposable3 != null) {
            compositeDisposable3.add(RxBus.Holder.INSTANCE.toObservable(CommentNumEvent.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(new Consumer<CommentNumEvent>() {
                @Override
                public final void accept(CommentNumEvent commentNumEvent) {
                    BaseVideoListFragment.this.mPresenter.updateCommentNum(commentNumEvent.topicId, commentNumEvent.commentNum);
                }
            }));
        }
        CompositeDisposable compositeDisposable4 = this.disposables;
        if (compositeDisposable4 != null) {
            // The two subscriptions held in locals are added last, so all five sit in the same
            // composite.
            compositeDisposable4.addAll(commentDisposable, followDisposable);
        }
        // A new receiver is created on every attach; onDetach unregisters the one stored in this
        // field.
        this.feedbackReceiver = new FeedbackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_more_feed_back");
        FragmentActivity activity = getActivity();
        if (!(activity == null || this.feedbackReceiver == null)) {
            FragmentActivity activity2 = getActivity();
            Objects.requireNonNull(activity2);
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(activity2);
            FeedbackReceiver feedbackReceiver = this.feedbackReceiver;
            Objects.requireNonNull(feedbackReceiver);
            instance.registerReceiver(feedbackReceiver, intentFilter);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.channelId = arguments.getString("ARG_CHANNEL_ID");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_videolist_list, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Subscriptions are released first; the receiver is unregistered only while an activity is
        // still available.
        RxBus.disposeCompositeIfActive(this.disposables);
        FragmentActivity activity = getActivity();
        if (!(activity == null || this.feedbackReceiver == null)) {
            FragmentActivity activity2 = getActivity();
            Objects.requireNonNull(activity2);
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(activity2);
            FeedbackReceiver feedbackReceiver = this.feedbackReceiver;
            Objects.requireNonNull(feedbackReceiver);
            instance.unregisterReceiver(feedbackReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The autoplay_non_wifi preference defaults to true when unset. Reading it on every resume
        // means a change made on another screen takes effect when the user returns.
        boolean autoPlayNonWifi = SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true);
        VideoPlayerManager.getInstance(BaseApplication.appContext).setAutoPlayNonWifi(autoPlayNonWifi);
    }

    @Override
    public void showLoading() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (this.mPresenter.getDatalist().size() > 10) {
            LoadMoreFooter footer = this.loadMoreFooter;
            if (footer != null) {
                Context context = getContext();
                footer.setNoMoreDataText(context != null ? context.getString(R.string.no_more_videos) : null);
            }
        } else {
            LoadMoreFooter footer = this.loadMoreFooter;
            if (footer != null) {
                footer.setNoMoreDataText("");
            }
        }
        LoadMoreFooter footer = this.loadMoreFooter;
        if (footer != null) {
            footer.setNoMoreData(true);
        }
    }

    @Override
    public void navigateTo(Class<? extends BaseHolder> callback) {
        StateManager<?> stateManager = this.itemAdapter;
        if (stateManager != null) {
            stateManager.loadLayout.showCallback(callback);
        }
    }

    @Override
    public void hideLoading() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void updateState(boolean hasNew, int count) {
        Context context = getContext();
        if (context != null) {
            if (count <= 0 || !hasNew) {
                ((SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout)).finishRefresh(true);
                return;
            }
            String string = StringUtils.formatString(context, R.string.n_new_videos, Integer.valueOf(count));
            Drawable tintDrawable = NewsUtils.tintDrawable(context, R.drawable.ic_check_white_24dp, -1);
            ((SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout)).a(true, tintDrawable, string, getResources().getDrawable(R.drawable.bg_new_article_warning));
        }
    }

    /**
     * A null result is cached too but counts as a miss, so it is looked up again. Before the view
     * exists this returns null and caches nothing. AuthorVideoListFragment overrides this with its
     * own cache.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void showVideos(ListVideo listVideo) {
    }
}
