/*
 * Shows a pageable list of followable labels for one channel, with loading, empty, error and
 * timeout states. onCreate reads the channel from the arguments and subscribes to bus events that
 * keep follow flags in step. onCreateView wraps the layout in a state view, and onViewCreated sets
 * up the load-more footer and the adapter over followLabels, then calls loadData. loadData fetches
 * the next page using the last loaded label as a cursor. It filters and marks the results, appends
 * them to followLabels and picks the state to show. onLoadMore and the retry button call it again.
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FollowTopicsFragment extends Fragment implements OnLoadMoreListener {

    /**
     * 状态布局管理器
     */
    public StateManager<?> statusLayout;

    /**
     * Every label loaded so far, in order. Its last item is the paging cursor, and it is the list
     * handed to the adapter, so new labels are appended to it rather than replacing it.
     */
    public ArrayList<FollowLabelData> followLabels = new ArrayList<>();

    /**
     * 话题列表适配器
     */
    public MyFollowTopicsRecyclerViewAdapter adapter;

    /**
     * Set from the CHANNELDATA argument; onViewCreated requires it to be present.
     */
    public ChannelData channel;

    /**
     * Holds the bus subscriptions made in onCreate; they are disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressLint("CheckResult")
    public final void loadData() {
        String channelId = channel != null ? channel.channelId : null;
        // The first page sends an empty type and the marker "first". Later pages send the
        // followType and id of the last loaded label; for example, a list ending in id "42" sends
        // "42" as lastId.
        String type = "";
        String lastId = "first";
        if (!followLabels.isEmpty()) {
            type = CollectionsKt.last(followLabels).followType;
            lastId = CollectionsKt.last(followLabels).id;
        }

        Observable observable;
        // The recommended and popular channels ask for a fixed 50 items without a cursor, which is
        // why onViewCreated disables load more for them. Video pages by lastId only, and other
        // channels page by type and lastId, 20 at a time.
        if (Intrinsics.areEqual("recommended", channelId)) {
            observable = ServiceFactory.create(ApiService.class).recommendFollows(50);
        } else if (Intrinsics.areEqual("popular_on_more", channelId)) {
            observable = ServiceFactory.create(ApiService.class).popularFollows("", "", 50);
        } else if (Intrinsics.areEqual("video", channelId)) {
            observable = ServiceFactory.create(ApiService.class).videoFollows(lastId, 20);
        } else {
            observable = ServiceFactory.create(ApiService.class).channelFollows(channelId, type, lastId, 20, true);
        }
        // Read once per load, so the recommended filter and the followed marking both use the same
        // snapshot.
        List<FollowLabelData> followCaches = FollowCache.getFollowCache();

        // A non-10000 business code throws in BizCodeChecker and reaches the error consumer below.
        // Otherwise the response is split into labels, labels already listed are dropped and
        // followed ones are flagged. toList then delivers the whole batch at once, possibly empty.
        observable.compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(BizCodeChecker.INSTANCE)
                .flatMap(ResponseFlattener.INSTANCE)
                .filter(new FollowLabelFilter<>(channelId, followCaches))
                .filter(new Predicate<FollowLabelData>() {
                            @Override
                            public boolean test(FollowLabelData followLabelData) {
                                // Prevents duplicates when a page overlaps labels already shown;
                                // the check uses FollowLabelData's equals.
                                return !followLabels.contains(followLabelData);
                            }
                        }
                )
                .map(new FollowedMarker<>(followCaches))
                .toList()
                .subscribe(new Consumer<List<FollowLabelData>>() {
                    @Override
                    public void accept(List<FollowLabelData> default_refresh_lists) {
                        // The result may arrive after the fragment is detached or its view is
                        // destroyed; in that case nothing is touched.
                        if (null != getContext() && getActivity() != null && getView() != null) {
                            followLabels.addAll(default_refresh_lists);
                            // If the list is still empty after appending, nothing was ever loaded,
                            // so the empty state replaces the list.
                            if (followLabels.isEmpty()) {
                                if (statusLayout != null) {
                                    statusLayout.stateLayout.show(EmptyStateNoAction.class);
                                }
                            } else {
                                // A page that filters down to nothing ends paging, for example a
                                // second page whose 20 labels were all already listed. The adapter
                                // is refreshed only when labels were added.
                                if(default_refresh_lists.isEmpty()) {
                                    ((SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout)).finishLoadMoreWithNoMoreData();
                                } else {
                                    ((SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout)).finishLoadMore(true);
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                }
                                if (statusLayout != null) {
                                    statusLayout.showContent();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (null != getContext() && getActivity() != null && getView() != null) {
                            ((SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout)).finishLoadMore(false);
                            // Error screens are used only while nothing is loaded; if labels are
                            // already shown, a failed page leaves them visible. Connection and
                            // unknown-host errors map to the network error state, and socket
                            // timeouts map to the timeout state. Anything else, including a
                            // rejected business code, maps to the generic state.
                            if (followLabels.isEmpty()) {
                                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                                    if (statusLayout != null) {
                                        statusLayout.stateLayout.show(NetErrorState.class);
                                    }
                                } else if (throwable instanceof SocketTimeoutException) {
                                    if (statusLayout != null) {
                                        statusLayout.stateLayout.show(TimeoutState.class);
                                    }
                                } else {
                                    if (statusLayout != null) {
                                        statusLayout.stateLayout.show(OopsState.class);
                                    }
                                }
                            } else if (statusLayout != null) {
                                statusLayout.showContent();
                            }

                        }
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each load more fetches the page after the current last label.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            channel = arguments.getParcelable("CHANNELDATA");
        }
        // Keeps visible items in step when a follow state changes elsewhere. Every adapter item
        // with the same id gets the new flag, and index tracks its position so that row gets a
        // partial rebind with the "follow" payload.
        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new Consumer<FeedState>() {
                    @Override
                    public void accept(FeedState event) {
                        if (getContext() == null) {
                            return;
                        }
                        if (adapter != null) {
                            FollowLabelData followLabelData = event.followLabelData;
                            // sync the follow state of the matching item
                            int index = 0;
                            for (Object item : adapter.topics) {
                                FollowLabelData data = (FollowLabelData) item;
                                if (Intrinsics.areEqual(data.id, followLabelData.id)) {
                                    data.setFollowed(followLabelData.isFollowed());
                                    adapter.notifyItemChanged(index, "follow");
                                }
                                ++index;
                            }
                        }
                    }
                });
        // After any ActionResult, the follow flags of all loaded labels are recomputed from the
        // follow cache, which can also clear a flag. Errors are ignored rather than reported.
        Disposable actionDisposable = RxBus.Holder.INSTANCE.toObservable(ActionResult.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(ActionResult actionResult) {
                        List<FollowLabelData> followList = FollowCache.getFollowCache();
                        for (FollowLabelData data : followLabels) {
                            data.isFollowed = followList.contains(data);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, IgnoreErrorConsumer.INSTANCE);

        disposables.addAll(disposable, actionDisposable);

        // Restores the hidden flag saved in onSaveInstanceState, so a recreated fragment comes
        // back hidden or shown as it was.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = null;
            if (fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (isSupportHidden && transaction != null) {
                transaction.hide(this);
            } else if (transaction != null) {
                transaction.show(this);
            }
            if (transaction != null) {
                // Allows the commit even after state is saved, accepting that the change may be
                // lost.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followtopics_list, container, false);
        // Every state the fragment switches to must be registered here. Loading is shown first and
        // stays until loadData reports back.
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.holders.add(new LoadingHolder());
        builder.holders.add(new EmptyStateNoAction(0, R.string.no_related_content, 0));
        builder.holders.add(new OopsState());
        builder.holders.add(new NetErrorState());
        builder.holders.add(new TimeoutState());
        builder.defaultHolder = LoadingHolder.class;
        // Retry shows the loading state and runs loadData again, which resumes from the last
        // loaded label.
        statusLayout = builder.build().attach(view, new BaseHolder.OnRetryListener() {
            @Override
            public final void onRetry(View v) {
                if (statusLayout != null) {
                    statusLayout.stateLayout.show(LoadingHolder.class);
                }
                loadData();

            }
        });

        // The state layout wrapping the inflated view becomes the fragment's root view.
        return statusLayout != null ? statusLayout.stateLayout : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here rather than in onDestroyView keeps the bus subscriptions for the
        // fragment's whole lifetime, even when its view is recreated.
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view. Clearing the map makes findCachedView
        // look them up again in the next view.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (channel != null) {
            TextView tvTitle = (TextView) this.findCachedView(ViewIds.tv_title);
            tvTitle.setText(channel.channelName);
        }
        String channelId = channel != null ? channel.channelId : null;
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) this.findCachedView(ViewIds.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(!Intrinsics.areEqual("recommended", channelId) && !Intrinsics.areEqual("popular_on_more", channelId));
            smartRefreshLayout.setOnLoadMoreListener(this);
            Context context = this.getContext();
            smartRefreshLayout.setRefreshFooter(new LoadMoreFooter(context));
            smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            
        }
        // Throws when the CHANNELDATA argument was missing or the fragment is not attached to an
        // activity.
        Intrinsics.checkNotNull(channel);
        String channelId1 = channel.channelId;
        FragmentActivity activity = this.getActivity();
        Intrinsics.checkNotNull(activity);
        this.adapter = new MyFollowTopicsRecyclerViewAdapter(channelId1, activity, this.followLabels);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.list);
        recyclerView.setAdapter(this.adapter);
        // Starts the first page; the state view stays on loading until it returns.
        this.loadData();
    }

    // cache
    public HashMap viewCache;

    /**
     * Looks a view up under the fragment's root once and keeps it in viewCache, keyed by id. It
     * returns null while there is no view, and a lookup that finds nothing is tried again on the
     * next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
