/*
 * Shows one user's followers as a pull-to-refresh, load-more list. onViewCreated sets up the
 * refresh layout, an adapter over the shared followLabels list and a state view with loading,
 * empty, oops and network-error screens, then calls loadData for the opening page. Refresh reloads
 * from the "first" cursor and replaces the list; load-more sends pageCursor, the id of the last
 * item received, and hands the response to FollowersSubscriber. A bus subscription made in
 * onCreate keeps follow flags in step with FeedState events. It and the first-page requests are
 * held in disposables, which onDestroy releases.
 */
package com.fentedex.news.myfollow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.base.common.toast.ToastUtils;
import app.event.FeedState;
import app.follow2.FollowersSubscriber;
import app.ui.custom.LoadMoreFooter;
import app.ui.placeholder.FollowersEmptyHolder;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.IdleState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class MyFollowersFragment extends NewsBaseFragment implements OnRefreshLoadMoreListener {

    /**
     * This is the argument key under which the hosting activity passes the user whose followers
     * are listed.
     */
    public static final String ARG_USER_ID = "ARG_USER_ID";
    public String userId;
    public RecyclerView recyclerView;
    public LoadMoreFooter footer;
    public MyFollowingAdapter adapter;
    /**
     * The adapter shares this list by reference, so it is cleared and refilled in place and never
     * replaced.
     */
    public List<FollowLabelData> followLabels = new ArrayList<>();

    public ApiService apiService = ServiceFactory.create(ApiService.class);
    /**
     * "first" requests the opening page. After a non-empty opening page, this holds the id of that
     * page's last item, which becomes the next load-more cursor.
     */
    public String pageCursor = "first";

    public SmartRefreshLayout refreshLayout;
    /**
     * This stays null until onViewCreated registers the state view, so switchState and the retry
     * click check it first.
     */
    public StateManager statusView;

    public CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Always requests 50 items from the "first" cursor and replaces the whole list, so it serves
     * the first load, pull-to-refresh and retry.
     */
    public final void loadData(){
        pageCursor = "first";
        apiService.userFollowers(userId,"first", 50)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The request is kept so onDestroy can cancel it while it is still in flight.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // Callbacks that arrive after the fragment is detached are dropped, because the
                // views they would touch may be gone.
                if (isDetached()) {
                    return;
                }
                showLoadError(MyFollowersFragment.this, e, false);
            }

            @Override
            public void onNext(BaseResponse<List<FollowLabelData>> resp) {
                if (isDetached()) {
                    return;
                }

                // Only bizCode 10000 with non-null data is accepted. Anything else goes to
                // showLoadError with a null error: an empty list then shows OopsState, and a
                // filled list gets the time-out toast.
                if (resp.bizCode == 10000 && resp.data != null) {
                    List<FollowLabelData> list = resp.data;
                    if (!list.isEmpty()) {
                        // For example, if the last item's id is "u42", the next onLoadMore sends
                        // "u42" as its cursor. An empty page leaves the cursor at "first".
                        pageCursor = list.get(list.size() - 1).id;
                    }
                    followLabels.clear();
                    followLabels.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // An empty result shows the followers-empty placeholder, and a filled one
                    // switches to IdleState to reveal the list. Both branches end the refresh
                    // spinner.
                    if (followLabels.isEmpty()){
                        switchState(MyFollowersFragment.this, FollowersEmptyHolder.class);
                        refreshLayout.finishRefresh(true);
                    } else {
                        switchState(MyFollowersFragment.this, IdleState.class);
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    showLoadError(MyFollowersFragment.this, null, false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_follower, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This ends the bus subscription and any first-page request still held in disposables.
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // userId stays null when no arguments were given, and is then sent to the API as null.
            userId = getArguments().getString(ARG_USER_ID);
        }
        // Events can arrive before any views exist. The loop only reaches adapter once
        // followLabels has items, and those are filled only by loads that start after
        // onViewCreated has created the adapter.
        disposables.add(RxBus.Holder.INSTANCE
                .toObservable(FeedState.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(followState -> {
                    FollowLabelData fl = followState.followLabelData;
                    if (fl == null) {
                        return;
                    }
                    for (int i = 0; i < followLabels.size(); i++) {
                        FollowLabelData data = followLabels.get(i);
                        // Only the first item with a matching id is updated, and the loop stops
                        // there.
                        if (TextUtils.equals(fl.id, data.id)) {
                            data.setFollowed(fl.isFollowed());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        NewsHeader header = new NewsHeader(getContext());
        header.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(header);

        footer = new LoadMoreFooter(getContext());
        footer.setNoMoreDataText(getString(R.string.no_more_info));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The footer stays under the last item once no more data is reported. Load-more can also
        // trigger when the list doesn't fill the screen, so a short first page can still page
        // further.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The "People" type makes the adapter bind avatars instead of the topic logo.
        adapter = new MyFollowingAdapter(getActivity(),followLabels,"People");
        recyclerView.setAdapter(adapter);
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.states.add(new LoadingHolder());
        builder.states.add(new FollowersEmptyHolder());
        builder.states.add(new OopsState());
        builder.states.add(new NetErrorState());
        // Loading shows first, until loadData switches to the empty, idle or an error state.
        builder.defaultState = LoadingHolder.class;
        // This click handler is the retry: it shows loading again and reloads the opening page.
        // statusView is checked because it is only assigned once register returns.
        statusView = builder.build().register(refreshLayout, v -> {
            if (statusView != null) {
                statusView.layout.showState(LoadingHolder.class);
                loadData();
            }
        });
        // load data
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Sends the cursor left by the last opening-page load, asking for the next 50 items.
        apiService.userFollowers(userId,pageCursor, 50)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new FollowersSubscriber(MyFollowersFragment.this));
    }

    /**
     * With nothing on screen, a ConnectException shows the network-error state, and any other
     * error, including null, shows the oops state. With items already shown, the list stays and a
     * long toast says there is no connection or that the request timed out. loadMore picks which
     * spinner to finish: load-more when true, refresh when false.
     */
    public static void showLoadError(MyFollowersFragment self, Throwable error, boolean loadMore) {

        if ( self.followLabels.isEmpty()) {
            if (error instanceof ConnectException) {
                switchState(self, NetErrorState.class);
            } else {
                switchState(self, OopsState.class);
            }
        } else {
            if (error instanceof ConnectException) {
                String errorMsg = BaseApplication.instance.getString(R.string.no_connect);
                Context c = self.getContext();
                // No toast is shown once the fragment has lost its context.
                if (c != null) {
                    ToastUtils.makeText(c, errorMsg, Toast.LENGTH_LONG).show();
                }
            } else {
                String errorMsg = BaseApplication.instance.getString(R.string.time_out);
                Context c = self.getContext();
                if (c != null) {
                    ToastUtils.makeText(c, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
        if(loadMore){
            self.refreshLayout.finishLoadMore(true);
        } else {
            self.refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Does nothing until onViewCreated has registered the state view.
     */
    public static void switchState(MyFollowersFragment self, Class stateName) {
        if (self.statusView != null) {
            self.statusView.layout.showState(stateName);
        }
    }

}
