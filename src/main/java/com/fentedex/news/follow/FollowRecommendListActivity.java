/*
 * Shows the recommended accounts related to followId. start() launches the screen with the id as
 * an extra. onCreate picks the report refer, binds an adapter over the follows list and sets up a
 * state view (loading by default, empty, oops, network error) whose retry reloads. It then makes
 * the first request and subscribes to FeedState bus events so that follow changes made elsewhere
 * show in the list. A successful load replaces the list. Failures go to handleLoadError, which
 * changes the state only while the list is empty. The bus subscription is disposed in onDestroy.
 */
package com.fentedex.news.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.event.FeedState;
import app.ui.placeholder.core.IdleState;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateView;
import app.ui.placeholder.core.StateManager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FollowRecommendListActivity extends NewsBaseActivity {

    public String followId;

    public static void start(Context context, String followId) {
        final Intent intent = new Intent(context, FollowRecommendListActivity.class);
        intent.putExtra(KEY_FOLLOW_ID, followId);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public StateManager stateView;
    public SmartRefreshLayout refreshLayout;
    public FollowRecommendAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    public List<FollowLabelData> follows = new ArrayList<>();
    public ApiService apiService = ServiceFactory.create(ApiService.class);
    private static final String KEY_FOLLOW_ID = "KEY_FOLLOW_ID";
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followId = getIntent().getStringExtra(KEY_FOLLOW_ID);
        setContentView(R.layout.activity_follow_recommend_list);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        // Pull-to-refresh and load-more are turned off; the layout serves as the host for the
        // state views.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // The refer is "people_related" when followId is empty or is the signed-in user, and
        // "people_recommended" for any other id.
        String refer = "people_related";
        if (!TextUtils.isEmpty(followId) && !TextUtils.equals(AccountHelper.getInstance().userId, followId)) {
            refer = "people_recommended";
        }
        adapter = new FollowRecommendAdapter(this, follows, refer);
        recyclerView.setAdapter(adapter);
        StateView.Builder builder = new StateView.Builder();
        builder.holders.add(new LoadingHolder());
        builder.holders.add(new EmptyStateNoAction(R.string.no_related_content));
        builder.holders.add(new OopsState());
        builder.holders.add(new NetErrorState());
        // Loading is the default, so the screen shows a spinner until the first response arrives.
        builder.defaultHolder = LoadingHolder.class;
        // The retry callback checks the field because stateView is assigned from the return of
        // register. It switches to loading and requests again.
        stateView = builder.build().register(refreshLayout, v -> {
            if (stateView != null) {
                stateView.stateLayout.showState(LoadingHolder.class);
                loadRecommendations();
            }
        });
        loadRecommendations();

        // Events are delivered on the main thread. Only the first row with the same id is updated
        // and rebound, and events without label data are ignored.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(feedState -> {
                    final FollowLabelData newState = feedState.followLabelData;
                    if (newState == null) return;
                    for (int i = 0; i < follows.size(); i++) {
                        final FollowLabelData state = follows.get(i);
                        if (TextUtils.equals(newState.id, state.id)) {
                            state.setFollowed(newState.isFollowed());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }));
    }

    public final void loadRecommendations() {
        // The Disposable from onSubscribe is not kept, so the request is not cancelled on destroy;
        // the isFinishing checks keep late responses from touching a finishing screen.
        apiService.recommendFollows(2, 50, followId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> response) {
                        if (isFinishing()) {
                            return;
                        }
                        // Success requires bizCode 10000 and non-null data. Any other response is
                        // handled as an error with a null throwable, which leads to the oops
                        // state.
                        if (response.bizCode == 10000 && response.data != null) {
                            final List<FollowLabelData> list = response.data;
                            follows.clear();
                            follows.addAll(list);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // A successful but empty response shows the empty state rather than an
                            // error.
                            if (follows.isEmpty()) {
                                if (stateView != null) {
                                    stateView.stateLayout.showState(EmptyStateNoAction.class);
                                }
                            } else {
                                if (stateView != null) {
                                    stateView.stateLayout.showState(IdleState.class);
                                }
                            }
                            return;
                        }
                        handleLoadError(FollowRecommendListActivity.this, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        handleLoadError(FollowRecommendListActivity.this, e);
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Errors leave existing rows alone. For example, if a retry fails after an earlier success,
     * the old rows and current state stay. With an empty list, a ConnectException shows the
     * network-error state, and any other throwable, or null, shows the oops state.
     */
    public static void handleLoadError(FollowRecommendListActivity activity, Throwable throwable) {
        if (activity.follows.isEmpty()) {
            if (throwable instanceof ConnectException) {
                if (activity.stateView != null) {
                    activity.stateView.stateLayout.showState(NetErrorState.class);
                }
            } else {
                if (activity.stateView != null) {
                    activity.stateView.stateLayout.showState(OopsState.class);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the FeedState subscription so that no events reach the destroyed activity.
        RxBus.disposeCompositeIfActive(disposables);
    }
}
