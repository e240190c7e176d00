/*
 * Shows a two-column grid of podcast items, either for one channel (isPodCast true, with a channel
 * id from the intent) or for the user's subscribed list (isPodCast false). onCreate reads the
 * extras, puts a placeholder state layer (loading, no related content, network error, empty) over
 * the refresh layout, and creates the presenter and starts its first load before building the
 * adapter and grid. The presenter reports back through the CategoryView callbacks, which switch
 * placeholders, notify the adapter and end refresh or load-more animations. In subscribed mode a
 * FeedState stream reloads the list when an audio follow changes, and that subscription is
 * disposed in onDestroy.
 */
package com.fentedex.news.listening.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.placeholder.LoadingHolder;
import app.ui.custom.LoadMoreFooter;
import app.ui.placeholder.NoRelatedItemBinder;
import app.ui.placeholder.EmptyItemBinder;
import app.ui.placeholder.NetworkErrorItemBinder;
import app.listening.ui.CategoryRetryListener;
import app.core.news.listening.contract.CategoryView;
import app.ui.placeholder.core.StateView;
import app.ui.placeholder.core.StateManager;
import app.ui.base.BaseHolder;
import app.config.UrlConfig;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.event.FeedState;
import app.base.common.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.listening.adapter.PodCastListAdapter;
import com.fentedex.news.listening.presenter.PodCastCategoryPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

public class PodCastCategoryActivity extends NewsBaseActivity implements CategoryView, View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Defaults to true when the extra is missing. It sets the title, whether pull-to-refresh or
     * load-more is enabled, and whether the FeedState subscription exists.
     */
    public boolean isPodCast;
    public String channelId;
    public String channelName;
    public app.core.news.listening.contract.CategoryPresenter presenter;
    public SmartRefreshLayout refreshLayout;

    /**
     * StateManager built in onCreate around refreshLayout; registerItemType and showContent switch
     * what it displays.
     */
    public StateManager multiTypeAdapter;
    /**
     * Only assigned in subscribed mode; disposed in onDestroy.
     */
    public io.reactivex.disposables.Disposable subscription;
    public PodCastListAdapter adapter;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh is enabled only in subscribed mode, so this fires only there.
        presenter.refresh();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more is enabled only in channel mode.
        presenter.loadMore();

    }

    @Override
    public void onLoadResult(boolean isSuccess, int totalCount) {
        // Ends only the refresh animation; isSuccess and totalCount are not read.
        refreshLayout.finishRefresh(true);

    }

    @Override
    public void registerItemType(Class<? extends BaseHolder> clazz) {
        // Switches the state layer to the placeholder whose holder class is clazz; the builder in
        // onCreate registers four such classes.
        multiTypeAdapter.loadLayout.showCallback(clazz);

    }



    @Override
    public void showData() {
        // Both indicators are finished as successful, so whichever gesture started the load stops
        // animating.
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void showContent() {
        multiTypeAdapter.showSuccess();
    }

    @Override
    public void finishRefresh() {
        // Ends a pending load-more as unsuccessful and leaves the refresh header untouched.
        refreshLayout.finishLoadMore(false);
    }


    @Override
    public void finishLoadMore() {
        // Marks the list as exhausted; with footer-follow enabled in onCreate, the footer stays
        // after the last item.
        refreshLayout.finishLoadMoreWithNoMoreData();

    }

    @Override
    public void showToast(int strRes) {
        ToastUtils.makeText(
                this,
                getString(strRes),
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_category);
        isPodCast = getIntent().getBooleanExtra("is_pod_cast", true);
        channelId = getIntent().getStringExtra("channel_id");
        channelName = getIntent().getStringExtra("channel_name");
        // A channel page cannot load without an id, so test builds fail loudly and other builds
        // close the screen; the return skips all view and presenter setup.
        if (isPodCast && TextUtils.isEmpty(channelId)) {
            if (UrlConfig.isTest) {
                throw new IllegalArgumentException("channelId cannot null");
            }
            finish();
            return;
        }


        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(isPodCast ? channelName : getString(R.string.subscribed));


        refreshLayout = findViewById(R.id.smartRefreshLayout);


        // LoadingHolder is the default placeholder, so it shows until the presenter reports a
        // result.
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.callbacks.add(new LoadingHolder());
        builder.callbacks.add(
                new NoRelatedItemBinder(
                        R.string.no_related_content
                )
        );
        builder.callbacks.add(new NetworkErrorItemBinder());
        builder.callbacks.add(new EmptyItemBinder());
        // The loading state is shown until the first result arrives
        builder.defaultCallback = LoadingHolder.class;
        multiTypeAdapter = builder.build()
                .register(refreshLayout, new CategoryRetryListener(this));


        NewsHeader newsHeader = new NewsHeader(this);

        newsHeader.setLoadingText(getResources().getString(R.string.loading_more));


        refreshLayout.setRefreshHeader(newsHeader);
        refreshLayout.setRefreshFooter(new LoadMoreFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The two modes are mutually exclusive: channel pages page forward with load-more, and the
        // subscribed list only reloads from the top.
        refreshLayout.setEnableLoadMore(isPodCast);
        refreshLayout.setEnableRefresh(!isPodCast);
        // Load-more does not trigger while the items do not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);


        presenter = new PodCastCategoryPresenter(this, channelId, isPodCast);

        // This first load starts before the adapter exists; the adapter is assigned below.
        presenter.refresh();


        adapter = new PodCastListAdapter(this, isPodCast);

        // The adapter gets whatever getFollowLabelData returns, so later updates only need
        // notifyDataSetChanged.
        adapter.followLabelData = presenter.getFollowLabelData();

        adapter.notifyDataSetChanged();


        final RecyclerView recyclerView = findViewById(R.id.ry_pod_cast);

        recyclerView.setLayoutManager(new GridLayoutManager(PodCastCategoryActivity.this, 2));
        recyclerView.setAdapter(adapter);

        // The subscribed list reloads when an audio label's follow state changes
        if (!isPodCast) {
            subscription = RxBus.Holder.INSTANCE
                    .toObservable(FeedState.class)
                    .compose(RxSchedulers.flowableToMainTransformer())
                    .subscribe(feedState -> {
                        // Only events whose followType is exactly "Audio" trigger a reload, and
                        // null events or payloads are ignored.
                        if (feedState != null
                                && feedState.followLabelData != null
                                && "Audio".equals(feedState.followLabelData.followType)
                                && presenter != null) {
                            presenter.refresh();
                        }
                    });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeIfActive(subscription);
    }


}
