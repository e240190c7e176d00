/*
 * Shows one channel's follow topics as a paged list that loads on demand and keeps each topic's
 * followed flag in step with bus events. Lifecycle and visibility callbacks go through
 * refreshIfVisible, which calls loadData. loadData pages from the last loaded item, filters and
 * marks the results, appends them to followLabels, which the adapter was built over, and switches
 * the state layout between loading, content, empty and error views. Two bus subscriptions made in
 * onCreate last until onDestroy, so they and the network callbacks check for a context or view
 * before touching the UI.
 */
package com.fentedex.news.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.event.ActionResult;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.ViewIds;
import app.event.FeedState;
import app.ads.FollowCache;
import app.ui.custom.LoadMoreFooter;
import app.ui.base.BaseHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.TimeoutState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class RankingTopicsFragment extends Fragment implements OnLoadMoreListener {

    // Reloads only when this page and its parent are both visible and the data is older than ten minutes.
    public final void refreshIfVisible() {
        // With no parent fragment nothing is loaded; otherwise the parent must be both
        // user-visible and not hidden.
        Fragment parent = getParentFragment();
        if (parent != null) {
            boolean parentActuallyVisible = parent.getUserVisibleHint() && !parent.isHidden();
            // lastLoadTime starts at 0, so the first call made while everything is visible always
            // loads; a call made five minutes after a load is skipped.
            if (getUserVisibleHint() && !isHidden() && parentActuallyVisible && System.currentTimeMillis() - lastLoadTime > 600000) {
                loadData();
            }
        }
    }

    public StateManager<?> statusHelper;
    public RankingTopicsAdapter adapter;

    public ChannelData channelData;

    /**
     * Every item loaded so far, in page order; its last item supplies the next page cursor, and
     * new items equal to one already here are dropped.
     */
    public final ArrayList<FollowLabelData> followLabels = new ArrayList<>();

    /**
     * Set when a load starts rather than when it succeeds, so a failed load also holds off the
     * next visibility-driven reload for the same interval.
     */
    public long lastLoadTime;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @SuppressLint("CheckResult")
    public final void loadData() {

        lastLoadTime = System.currentTimeMillis();

        String channelId = channelData == null ? null : channelData.channelId;

        // The first page is requested with the literal cursor "first" and an empty type; after
        // that, the last loaded item's id and followType ask for what follows it.
        String lastId = "first";
        String followType = "";

        if (!followLabels.isEmpty()) {
            followType = CollectionsKt.last(followLabels).followType;
            lastId = CollectionsKt.last(followLabels).id;
        }
        Observable observable;

        // "recommended" and "popular_on_more" fetch up to 50 items and ignore the cursor, "video"
        // pages by lastId in 20s, and any other channel pages by id, type and cursor in 20s.
        if (Intrinsics.areEqual("recommended", channelId)) {
            observable = ServiceFactory.create(ApiService.class).recommendFollows(50);
        } else if (Intrinsics.areEqual("popular_on_more", channelId)) {
            observable = ServiceFactory.create(ApiService.class).popularFollows("", "", 50);
        } else if (Intrinsics.areEqual("video", channelId)) {
            observable = ServiceFactory.create(ApiService.class).videoFollows(lastId, 20);
        } else {
            observable = ServiceFactory.create(ApiService.class).channelFollows(channelId, followType, lastId, 20, true);
        }
        // The follow cache is read once per load and used by both the recommended-channel filter
        // and the marker.
        final List<FollowLabelData> list = FollowCache.getFollowCache();
        // Each response is checked and split into single items, filtered twice and marked, then
        // gathered by toList into one list emitted only when the source completes, so the
        // subscriber handles a whole page at once.
        observable.compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(BizCodeChecker.INSTANCE)
                .flatMap(ResponseUnwrapper.instance)
                .filter(new ChannelFollowFilter<FollowLabelData>(channelId, list))
                .filter(new Predicate<FollowLabelData>() {
                    @Override
                    public boolean test(FollowLabelData ls) {
                        // Drops items equal to ones already shown, so a page that overlaps the
                        // previous one adds only new entries.
                        return !followLabels.contains(ls);
                    }
                })
                .map(new FollowedMarker<FollowLabelData, FollowLabelData>(list))
                .toList()
                .subscribe(new Consumer<List<FollowLabelData>>() {
                    @Override
                    public void accept(List<FollowLabelData> ls) {
                        // These subscriptions are not tied to the view, so a result that arrives
                        // after the view is gone is ignored.
                        if (getContext() == null || getActivity() == null || getView() == null) {
                            return;
                        }
                        followLabels.addAll(ls);
                        // The list being empty after appending means neither this page nor any
                        // earlier one had items, so the empty state replaces the list.
                        if (followLabels.isEmpty()) {
                            if (statusHelper != null) {
                                statusHelper.stateLayout.showState(EmptyStateNoAction.class);
                            }
                        } else {

                            // A page with nothing left after filtering ends paging with the
                            // no-more-data footer, whether the server sent no items or every item
                            // was filtered out.
                            if (ls.isEmpty()) {
                                ((SmartRefreshLayout) getCachedView(ViewIds.smartRefreshLayout)).finishLoadMoreWithNoMoreData();
                            } else {
                                ((SmartRefreshLayout) getCachedView(ViewIds.smartRefreshLayout)).finishLoadMore(true);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            if (statusHelper != null) {
                                statusHelper.showContent();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getContext() == null || getActivity() == null || getView() == null) {
                            return;
                        }
                        ((SmartRefreshLayout) getCachedView(ViewIds.smartRefreshLayout)).finishLoadMore(false);
                        if (followLabels.isEmpty()) {
                            // ConnectException and UnknownHostException show the network error
                            // state, SocketTimeoutException shows the timeout state, and any other
                            // error shows the generic one.
                            if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                                if (statusHelper != null) {
                                    statusHelper.stateLayout.showState(NetErrorState.class);
                                }
                            } else if (throwable instanceof SocketTimeoutException) {
                                if (statusHelper != null) {
                                    statusHelper.stateLayout.showState(TimeoutState.class);
                                }
                            } else {
                                if (statusHelper != null) {
                                    statusHelper.stateLayout.showState(OopsState.class);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without the "CHANNELDATA" argument, channelData stays null and loadData falls
            // through to channelFollows with a null channel id.
            channelData = arguments.getParcelable("CHANNELDATA");
        }

        // Follow changes posted on the bus update the matching rows in place.
        Disposable disposableEvent = RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new Consumer<FeedState>() {
                    @Override
                    public void accept(FeedState feedState) {
                        if (getContext() == null) {
                            return;
                        }
                        if (adapter != null) {
                            FollowLabelData changed = feedState.followLabelData;
                            // Update the follow state of every matching topic in the list
                            Iterator<FollowLabelData> iterator = adapter.topics.iterator();
                            // index tracks each item's position so that its row can be refreshed
                            // with the "follow" payload instead of a full rebind.
                            int index = 0;
                            while (iterator.hasNext()) {
                                FollowLabelData labelData = iterator.next();
                                // Matching is by id, and every matching row is updated, not just
                                // the first.
                                if (Intrinsics.areEqual(labelData.id, changed.id)) {
                                    labelData.setFollowed(changed.isFollowed());
                                    adapter.notifyItemChanged(index, "follow");
                                }
                                index++;
                            }
                        }
                    }
                });

        Disposable disposableAction = RxBus.Holder.INSTANCE.toObservable(ActionResult.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(ActionResult ls) {
                        // Any action result re-derives the followed flag of every loaded item from
                        // the current follow cache, then redraws the whole list.
                        List<FollowLabelData> list = FollowCache.getFollowCache();
                        for (FollowLabelData labelData : followLabels) {
                            labelData.isFollowed = list.contains(labelData);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, ErrorIgnorer.instance);
        // Both subscriptions are disposed only in onDestroy, so they stay active while the view is
        // destroyed and recreated.
        disposables.addAll(disposableEvent, disposableAction);

        if (savedInstanceState != null) {
            // Reapplies the hidden flag saved in onSaveInstanceState, so a recreated fragment
            // comes back hidden or shown as before; commitAllowingStateLoss lets the transaction
            // commit even after state has been saved.
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");

            FragmentManager fragmentManager = getFragmentManager();

            FragmentTransaction ft = fragmentManager == null ? null : fragmentManager.beginTransaction();

            if (isHidden) {
                if (ft != null) {
                    ft.hide(this);
                }
            } else {
                if (ft != null) {
                    ft.show(this);
                }
            }

            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_topics_list, container, false);
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();

        LoadingHolder loadingHolder = new LoadingHolder();
        builder.holders.add(loadingHolder);
        builder.holders.add(new EmptyStateNoAction(0, R.string.no_related_content, 0));
        builder.holders.add(new OopsState());
        builder.holders.add(new NetErrorState());
        builder.holders.add(new TimeoutState());
        // Loading is shown first and stays until loadData switches to content, empty or an error.
        builder.defaultHolder = LoadingHolder.class;
        // Retry shows loading again and requests with the same cursor, because a failed load
        // leaves followLabels unchanged.
        statusHelper = builder.build().register(view, new BaseHolder.OnRetryListener() {
            @Override
            public final void onRetry(View view) {
                if (statusHelper != null) {
                    statusHelper.stateLayout.showState(LoadingHolder.class);
                }
                loadData();
            }
        });
        // The state layout returned by register becomes the fragment's root view.
        return statusHelper == null ? null : statusHelper.stateLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops the views of the destroyed hierarchy, so a recreated view is
        // looked up afresh.
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChannelData data = channelData;
        if (data != null) {
            TextView title = (TextView) getCachedView(ViewIds.tv_title);
            title.setText(data.channelName);
        }
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getCachedView(ViewIds.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            // Both pull gestures start disabled, while the load-more listener and footer are still
            // attached.
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setOnLoadMoreListener(this);
            Context context = getContext();
            smartRefreshLayout.setRefreshFooter(new LoadMoreFooter(context));
            smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        }
        ChannelData channelData1 = channelData;
        // Unlike the title step above, this line needs channelData to be non-null.
        String channelId = channelData1.channelId;
        FragmentActivity activity = getActivity();
        // The adapter is handed followLabels itself; loadData and the action handler change that
        // list and then only notify the adapter.
        adapter = new RankingTopicsAdapter(channelId, activity, followLabels);
        RecyclerView list = (RecyclerView) getCachedView(ViewIds.list);
        list.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible can trigger a load; becoming invisible does nothing.
        if (isVisibleToUser) {
            refreshIfVisible();
        }
    }

    public final CompositeDisposable disposables = new CompositeDisposable();

    public HashMap _$_findViewCache;

    /**
     * Finds a view by id under the root view and caches it by id; with no root view it returns
     * null without caching, and an id that is not found caches null and is searched again on the
     * next call.
     */
    public View getCachedView(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
