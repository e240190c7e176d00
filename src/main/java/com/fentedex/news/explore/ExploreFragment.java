/*
 * Drives the explore screen, a pull-to-refresh and load-more grid whose data the presenter's model
 * fetches and hands to consumers that update the presenter. A refresh gesture, the retry action of
 * the state overlay and loadData all take one path: feed and tab loads plus presenter.refresh.
 * Load-more pages from the presenter's last label instead. The overridden callbacks
 * finishLoadMore, stopRefresh, stopLoadMore and selectTab end the gestures and switch between the
 * loading, empty, oops and network-error overlays. initView must run before these callbacks,
 * because they use the views and state manager it creates.
 */
package com.fentedex.news.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import shared.app.news.explore.ExploreSpanLookup;
import shared.app.news.explore.consumer.ExploreFeedConsumer;
import shared.app.news.explore.consumer.ExploreLoadMoreConsumer;
import shared.app.news.explore.consumer.ExploreTabConsumer;
import shared.app.news.explore.contract.TabSelectable;
import app.push.notify.NewsUtils;
import app.ui.custom.LoadMoreFooter;
import shared.app.news.widget.exposure.report.ExposureTracker;
import app.report.exposure.view.ViewReportable;
import app.ui.base.BaseHolder;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView.MultiTypeBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.explore.adapter.ExploreAdapter;
import com.fentedex.news.explore.contract.ExploreContract$Model;
import com.fentedex.news.explore.model.ExploreModel;
import com.fentedex.news.explore.presenter.ExplorePresenter;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

public class ExploreFragment extends BaseFragment<ExplorePresenter, ExploreModel> implements OnRefreshLoadMoreListener, TabSelectable {
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    private View rootView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    private StateManager tabHelper;
    private LoadMoreFooter footer;

    /**
     * Static accessor for the fragment's presenter, typed as the base class, for callers that hold
     * only the fragment.
     */
    public static BasePresenter getPresenter(ExploreFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * Refresh the data if it is more than 20 minutes since last update.
     */
    public void refreshIfStale() {
        // Returns early while no presenter is attached, so the check is harmless before setup.
        if (mPresenter == null) {
            return;
        }

        long current = System.currentTimeMillis();
        // 20 * 60 * 1000 is 1,200,000 ms, and the comparison is strict. A last refresh 25 minutes
        // back (1,500,000 ms) triggers presenter.refresh, while exactly 20 minutes does not.
        if (current - mPresenter.lastRefreshTime > 20 * 60 * 1000L) {
            mPresenter.refresh();
        }
    }

    @Override
    public void finishLoadMore() {
        // Ends the pending load-more and marks that no more data exists; the footer text below is
        // then set to match.
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (footer == null) return;
        int size = mPresenter.items.size();
        // With no items loaded the end-of-list text is blanked, so an empty list shows no message.
        // With, say, 12 items it reads the no_more_info string.
        if (size > 0) {
            footer.setNoMoreDataText(BaseApplication.instance.getString(R.string.no_more_info));
        } else {
            footer.setNoMoreDataText("");
        }
        footer.setNoMoreData(true);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void stopLoadMore() {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        NewsHeader refreshHeader = new NewsHeader(getContext());
        refreshHeader.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(refreshHeader);

        // The footer is kept in a field so finishLoadMore can change its text later.
        footer = new LoadMoreFooter(getContext());
        footer.setNoMoreDataText(getString(R.string.no_more_info));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Load-more stays possible even when the first page does not fill the screen, and the
        // footer sticks to the content once paging ends.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView.setAdapter(new ExploreAdapter(mPresenter));
        MultiTypeBuilder builder = new MultiTypeBuilder();
        builder.holders.add(new LoadingHolder());
        builder.holders.add(new EmptyStateNoAction(R.string.no_related_content));
        builder.holders.add(new OopsState());
        builder.holders.add(new NetErrorState());
        // Loading is the default holder, so the overlay covers the grid until another state is
        // selected.
        builder.defaultHolder = LoadingHolder.class;
        tabHelper = builder.build().attach(refreshLayout, v -> {
            // tabHelper is only assigned once attach returns, so the retry lambda checks it. It
            // shows the loading holder before reloading so the overlay covers the grid while data
            // arrives.
            if (tabHelper != null) {
                tabHelper.stateView.show(LoadingHolder.class);
                loadData();
            }
        });

        RecyclerView recyclerView = this.recyclerView;
        // The grid has six spans, and ExploreSpanLookup, given this fragment, decides how many of
        // them each position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new ExploreSpanLookup(this));
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void loadData() {
        // The feed and tab requests are two independent subscriptions whose consumers write their
        // results back into the presenter; presenter.refresh then runs as well.
        ExplorePresenter presenter = mPresenter;
        ((ExploreContract$Model) presenter.model).loadFeed().subscribe(new ExploreFeedConsumer(presenter));
        ((ExploreContract$Model) presenter.model).loadTabs().subscribe(new ExploreTabConsumer(presenter));
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        ExplorePresenter presenter = mPresenter;
        // The last loaded label is the paging cursor for the next page
        FollowLabelData lastLabel = presenter.lastLabel;
        // Before any label has been loaded, id and followType go out as empty strings. Otherwise
        // the last label's id and followType are sent, and each page asks for 24 items.
        String id = "";
        String followType;
        if (lastLabel != null) {
            id = lastLabel.id;
            followType = lastLabel.followType;
        } else {
            followType = "";
        }
        ((ExploreContract$Model) presenter.model).loadMore(id, followType, 24).subscribe(new ExploreLoadMoreConsumer(presenter));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so onHiddenChanged can tell whether the view exists yet.
        rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // setExposed to the children views
        boolean isVisible = !hidden;
        // Before onCreateView the root is null and there are no children to update.
        if (rootView == null) {
            return;
        }

        // Direct children that are ViewReportable are flagged. For a nested horizontal
        // RecyclerView, only its ExCardView children are flagged, and deeper nesting is not
        // visited.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ViewReportable) {
                ((ViewReportable) child).setExposed(isVisible);
            } else if (child instanceof RecyclerView) {
                RecyclerView horizontalList = (RecyclerView) child;
                for (int j = 0; j < horizontalList.getChildCount(); j++) {
                    View nestedChild = horizontalList.getChildAt(j);
                    if (nestedChild instanceof ExCardView) {
                        ((ExCardView) nestedChild).setExposed(isVisible);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads only when the last refresh is older than the
        // 20-minute limit.
        refreshIfStale();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsUtils.applyStatusBarHeight(getActivity(), view.findViewById(R.id.view_status_bar));
        // A new exposure tracker is attached to the grid on each view creation.
        new ExposureTracker().track(this.recyclerView);
    }

    @Override
    public void selectTab(Class<? extends BaseHolder> holderClz) {
        // Ignored until initView has built the state manager.
        if (tabHelper != null) {
            tabHelper.stateView.show(holderClz);
        }
    }
}
