/*
 * Shows one channel's tribes inside a state wrapper (loading, empty, error, timeout) and fills the
 * list from one of three server calls, chosen by the channel id. onViewCreated builds the adapter
 * over the shared tribes list and starts the first load. Every loadTribes response passes through
 * onNext or onError, and onTribesLoaded appends the rows and picks the placeholder or footer
 * state. The "my_tribes" channel also reloads on join events and shows rows read back from the
 * local database. The "popular_on_more" channel reloads when shown again after ten minutes.
 * Subscriptions are kept in disposables and released in onDestroy.
 */
package com.fentedex.news.tribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.network.ServiceFactory;
import app.rx.HandlerUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.push.notify.NewsUtils;
import app.chat.db.MyTribeDao;
import app.core.news.tribe.event.TribeJoinEvent;
import app.ui.custom.LoadMoreFooter;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.TimeoutState;
import app.ui.placeholder.TribesEmptyHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.adapter.TribeListAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class TribeListFragment extends Fragment implements OnLoadMoreListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ChannelData channelData;
    /**
     * The adapter holds this same list instance, so loads change it in place and then notify the
     * adapter.
     */
    public ArrayList<TribeInfo> tribes = new ArrayList<>();
    public TribeListAdapter adapter;
    public StateManager statusManager;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set only by full loads, not by load-more, and read by refreshIfStale.
     */
    public long lastLoadTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The tab host puts the channel under "KEY_CHANNEL_DATA"; later methods read
            // channelData.channelId.
            channelData = getArguments().getParcelable("KEY_CHANNEL_DATA");
        }
        // Reapplies the hidden flag saved in onSaveInstanceState, so a recreated fragment keeps
        // its earlier visibility; commitAllowingStateLoss avoids the exception a normal commit
        // throws once state is saved.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            if (getFragmentManager() != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (isHidden) {
                    transaction.hide(this);
                } else {
                    transaction.show(this);
                }
                transaction.commitAllowingStateLoss();
            }
        }

        // Only the followed-tribes channel listens for TribeJoinEvent; each event triggers a full
        // reload on the main thread.
        if (channelData != null && TextUtils.equals(channelData.channelId, "my_tribes")) {
            Disposable disposable = RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class)
                    .compose(RxSchedulers.flowableToMainTransformer())
                    .subscribe(event -> {
                        //刷新列表
                        loadTribes(false);
                    });
            disposables.add(disposable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followtopics_list, container, false);
        StateView.MultiTypeBuilder multiTypeBuilder = new StateView.MultiTypeBuilder();

        LoadingHolder loadingHolder = new LoadingHolder();
        multiTypeBuilder.holders.add(loadingHolder);
        EmptyStateNoAction emptyStateHolder = new EmptyStateNoAction(0, R.string.no_related_content, 0);
        multiTypeBuilder.holders.add(emptyStateHolder);
        TribesEmptyHolder tribesEmptyStateHolder = new TribesEmptyHolder();
        multiTypeBuilder.holders.add(tribesEmptyStateHolder);

        OopsState oopsHolder = new OopsState();
        multiTypeBuilder.holders.add(oopsHolder);

        NetErrorState netErrHolder = new NetErrorState();
        multiTypeBuilder.holders.add(netErrHolder);

        TimeoutState timeoutHolder = new TimeoutState();
        multiTypeBuilder.holders.add(timeoutHolder);
        // The wrapper starts in the loading state until a load finishes or fails.
        multiTypeBuilder.defaultHolder = LoadingHolder.class;
        StateView stateView = multiTypeBuilder.build();
        // The retry callback of the error states switches back to loading and reloads the first
        // page.
        statusManager = stateView.wrap(view, v -> {
            if (statusManager != null) {
                statusManager.layout.changeTo(LoadingHolder.class);
                loadTribes(false);
            }
        });
        // The wrapper is returned instead of the inflated view; onViewCreated still finds the list
        // views because findViewById searches descendants.
        return statusManager.layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the join-event subscription together with any request still in flight.
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshIfStale();
        }
    }

    public void refreshIfStale() {
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getParentFragment();
        // Reloads only if both this fragment and its parent are visible and not hidden, the
        // channel is "popular_on_more" and more than 600000 ms have passed since the last full
        // load. Example: shown again 9 minutes after loading gives no reload; shown after 11
        // minutes reloads.
        if (fragment != null
                && fragment.getUserVisibleHint() && !fragment.isHidden()
                && getUserVisibleHint() && !isHidden()
                && TextUtils.equals(channelData.channelId, "popular_on_more")
                && System.currentTimeMillis() - lastLoadTime > (10 * 60 * 1000L)) {
            loadTribes(false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.list);
        // Pull-to-refresh is off. Load-more is on only for ordinary channels, because the popular
        // and followed requests below ignore afterId and come back in one request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(
                !TextUtils.equals("popular_on_more", channelData.channelId)
                    && !TextUtils.equals("my_tribes", channelData.channelId));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));
        // Keeps the footer attached below the last row once there is no more data.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        adapter = new TribeListAdapter(channelData.channelId, tribes, false);
        recyclerView.setAdapter(adapter);

        loadTribes(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadTribes(true);
    }

    /**
     * A false isLoadMore replaces the list with a fresh first page; true appends the next page
     * after the last loaded id.
     */
    public final void loadTribes(boolean isLoadMore) {
        if (!isLoadMore) {
            // Only full loads reset the timer, so paging does not postpone the staleness reload.
            lastLoadTime = System.currentTimeMillis();
        }
        String afterId;
        // The cursor is the id of the last row. Example: with tribes ending in id "t42", the
        // request is channelTribes(channelId, "t42", 20); an empty list or a full load sends
        // "first".
        if (isLoadMore && !tribes.isEmpty()) {
            afterId = tribes.get(tribes.size() - 1).id;
        } else {
            afterId = "first";
        }
        Observable<BaseResponse<List<TribeInfo>>> observable;
        if (TextUtils.equals(channelData.channelId, "popular_on_more")) {
            observable = ServiceFactory.create(ApiService.class)
                    .tribeRanking("", 2)
                    .compose(RxSchedulers.ioToMainTransformer());
        } else if (TextUtils.equals(channelData.channelId, "my_tribes")) {
            //关注的
            observable = ServiceFactory.create(ApiService.class)
                    .userTribes(AccountHelper.getInstance().userId, 1)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .map(new Function<BaseResponse<UserTribeList>, BaseResponse<List<TribeInfo>>>() {
                        @Override
                        public BaseResponse<List<TribeInfo>> apply(BaseResponse<UserTribeList> response) throws Exception {
                            BaseResponse<List<TribeInfo>> baseResponse = null;
                            if (response != null) {
                                baseResponse = new BaseResponse<>();
                                baseResponse.bizCode = response.bizCode;
                                baseResponse.message = response.message;
                                if (response.data != null) {
                                    baseResponse.data = response.data.tribes;
                                }
                            }
                            return baseResponse;
                        }
                    });
        } else {
            // Pages hold 20 tribes.
            observable = ServiceFactory.create(ApiService.class)
                    .channelTribes(channelData.channelId, afterId, 20)
                    .compose(RxSchedulers.ioToMainTransformer());
        }
        observable.subscribe(new Observer<BaseResponse<List<TribeInfo>>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the request lets onDestroy cancel it.
                disposables.add(d);
            }

            @Override
            public void onNext(BaseResponse<List<TribeInfo>> response) {
                if (isDetached()) {
                    return;
                }
                // Only bizCode 10000 counts as success; any other code goes to onError with a null
                // throwable and shows OopsState when the list is empty.
                if (response.bizCode == 10000) {
                    List<TribeInfo> data = response.data;
                    if (!isLoadMore) {
                        // clear tribes, load new one
                        tribes.clear();
                    }
                    if (TextUtils.equals(channelData.channelId, "my_tribes")) {
                        // For followed tribes the response only feeds the sync. The displayed rows
                        // are everything MyTribeDao holds afterwards, posted to the main thread,
                        // and the second clear makes them replace the list rather than add to it.
                        NewsUtils.syncTribeLastPosts(data, () -> {
                            MyTribeDao tribeDao = DBManager.getInstance(BaseApplication.instance).myTribeDao();
                            List<TribeInfo> tribeInfos = tribeDao.getAll();
                            HandlerUtils.postMain(() -> {
                                tribes.clear();
                                onTribesLoaded(tribeInfos);
                            });
                        });
                    } else {
                        onTribesLoaded(data);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isDetached()) {
                    return;
                }
                // Stops the footer spinner whichever way the request failed.
                refreshLayout.finishLoadMore(true);
                // Failures only swap in a placeholder when nothing is on screen; otherwise the
                // rows already shown stay. A null throwable falls through to OopsState.
                if (tribes.isEmpty()) {
                    if (e instanceof ConnectException || e instanceof UnknownHostException) {
                        statusManager.layout.changeTo(NetErrorState.class);
                    } else if (e instanceof SocketTimeoutException) {
                        statusManager.layout.changeTo(TimeoutState.class);
                    } else {
                        statusManager.layout.changeTo(OopsState.class);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Appends a page and chooses what to show. An empty total list shows the channel's empty
     * holder. A null or empty page after existing rows marks the footer as having no more data.
     * Example: 20 rows shown and load-more returns 0 gives finishLoadMoreWithNoMoreData. Otherwise
     * the footer finishes and the adapter is notified.
     */
    private void onTribesLoaded(List<TribeInfo> tribesNews) {
        if (tribesNews != null) tribes.addAll(tribesNews);
        if (tribes.isEmpty()) {
            if (TextUtils.equals(channelData.channelId, "my_tribes")) {
                statusManager.layout.changeTo(TribesEmptyHolder.class);
            } else {
                statusManager.layout.changeTo(EmptyStateNoAction.class);
            }
        } else {
            if (tribesNews == null || tribesNews.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
                adapter.notifyDataSetChanged();
            }
            statusManager.onStateFinish();
        }
    }
}
