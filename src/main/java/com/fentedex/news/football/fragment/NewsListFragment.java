/*
 * Shows the news list for a followed match, league, team, user or other source, with the behaviour
 * picked by newsListType from the arguments. createPresenter maps the type to a
 * FollowListPresenter constructor. refreshData sends a one-time analytics view report for match,
 * league and team pages. subscribeEvents applies article insert and delete events from the RxBus
 * for types 4 and 10, and for type 8 when the page is the logged-in user's own. Type 8 also gets a
 * user-centre state holder, grouped sticky headers, an onRefresh that broadcasts
 * UserPageRefreshEvent, and a delayed first exposure check. dispatchEvent later pushes account
 * data into that holder.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.analytics.Analytics;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.main.news.account.event.UserPageRefreshEvent;
import app.main.news.event.ArticleDeleteEvent;
import app.main.news.event.ArticleListEvent;
import app.main.news.feed.ArticleListUpdater;
import app.feed.ArticlePresenter;
import app.feed.PostListView;
import app.feed.item.AccountInfoData;
import app.football.list.NewsGroupAdapter;
import app.follow.recommend.FollowListPresenter;
import app.main.news.home.listener.RefreshCallback;
import app.ui.base.BaseHolder;
import app.ui.placeholder.ConfigurableEmptyState;
import app.ui.placeholder.UserCenterHolder;
import app.ui.placeholder.core.StateLayout;
import app.ui.placeholder.core.StateView;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.UserBadge;
import com.fentedex.common.report.Report;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.fragment.ArticleListFragment;
import com.transsnet.news.more.gh.R;

import java.util.List;

import app.helper.AppUtils;

import io.reactivex.FlowableTransformer;
import io.reactivex.disposables.Disposable;

/**
 * This fragment displays news list for different sources.
 *
 */
public class NewsListFragment extends ArticleListFragment implements PostListView {
    /**
     * Stays -1 without arguments; values 0 to 11 are mapped in createPresenter.
     */
    public int newsListType = -1;
    public String followId;
    /**
     * The home and away ids are used only by type 0, which builds its presenter from both of them
     * instead of followId.
     */
    public String homeFollowId;
    public String awayFollowId;
    public RefreshCallback refreshListener;

    public boolean hasReported;
    public UserCenterHolder followItem;
    public boolean isFirstLoad = true;

    /**
     * subtitleId is passed to the presenter only for type 5. accountFrom is handed over together
     * with accountInfo in initView.
     */
    public String accountFrom,subtitleId;
    /**
     * This class never assigns accountInfo, userBadges or isOwner. If they have been set before
     * initView runs, initView forwards them to the presenter.
     */
    public AccountInfo accountInfo;
    public List<UserBadge> userBadges;
    public boolean isOwner;

    // 静态方式获取 presenter
    public static ArticlePresenter getPresenter(NewsListFragment fragment) {
        // Both static accessors return the same inherited presenter field.
        return fragment.presenter;
    }

    public static ArticlePresenter presenterOf(NewsListFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void configureStateView(StateView.MultiTypeBuilder builder) {
        // The retry text is given only to type 1; the other types pass 0.
        ConfigurableEmptyState emptyState = new ConfigurableEmptyState(0,
                R.string.no_recent_articles,
                newsListType == 1 ? R.string.retry : 0);
        builder.holders.add(emptyState);

        // Type 8 registers a UserCenterHolder built for followId and keeps a reference in
        // followItem. showEmptyView and dispatchEvent then work with that holder.
        if (newsListType == 8) {
            UserCenterHolder holder = followItem = new UserCenterHolder(followId);
            builder.holders.add(holder);
        }
    }

    @Override
    public boolean isRefreshButtonEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshDisabled() {
        // Returns true only for type 8.
        return newsListType == 8;
    }

    @Override
    public void setListState(boolean enabled, int position) {
        this.setListStateWithFlag(false, position, false);
    }

    @Override
    public ArticlePresenter createPresenter() {
        // Type 0 builds its presenter from the home and away ids. Type 5 adds subtitleId. Types 1
        // to 4 and 6 to 11 pass followId with the type. Any other value returns null.
        FollowListPresenter followListPresenter = null;
        switch (newsListType) {
            case 0: {
                followListPresenter =  new FollowListPresenter(
                        this, homeFollowId, awayFollowId);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                followListPresenter = new FollowListPresenter(
                        this, followId, newsListType);
                break;
            }
            case 5 : {
                followListPresenter = new FollowListPresenter(
                        this, followId, subtitleId,newsListType);
                break;
            }
            default:
                break;
        }
        return followListPresenter;
    }

    @Override
    public void refreshData(boolean firstLoad) {
        // As in other list fragments, the base refresh always receives false, and firstLoad only
        // controls the host callback.
        super.refreshData(false);
        if (!firstLoad) {
            if (null != refreshListener)
                refreshListener.refresh();
        }
        // hasReported limits the report to one per fragment instance. Types 0, 6 and 7 differ only
        // in refer (match_detail, league_detail, team_detail). Any other type sets the flag
        // without sending anything.
        if (!hasReported) {
            hasReported = true;
            if (newsListType == 0) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followId;
                builder.channelId = "news";
                builder.action = "03";
                builder.refer = "match_detail";
                builder.sourceType = "3";
                Analytics.reportOrQueue(builder.build());
            } else if (newsListType == 6) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followId;
                builder.channelId = "news";
                builder.action = "03";
                builder.refer = "league_detail";
                builder.sourceType = "3";
                Analytics.reportOrQueue(builder.build());
            } else if (newsListType == 7) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followId;
                builder.channelId = "news";
                builder.action = "03";
                builder.refer = "team_detail";
                builder.sourceType = "3";
                Analytics.reportOrQueue(builder.build());
            }
        }
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // followPage is true only when type 8 shows the logged-in user's own page, checked by
        // comparing newUserId with followId.
        boolean followPage = newsListType == 8 && TextUtils.equals(AccountHelper.getInstance().newUserId, followId);
        if (newsListType == 4 ||
                newsListType == 10 || followPage) {
            // Insert and delete events are delivered through the subscribeOnAndroidMain
            // transformer. The insert path casts the presenter to ArticleListUpdater.
            Disposable disposable = RxBus.Holder.INSTANCE.toObservable(ArticleListEvent.class)
                    .compose((FlowableTransformer<ArticleListEvent, ArticleListEvent>) RxSchedulers::subscribeOnAndroidMain)
                    .subscribe(event -> {
                        ((ArticleListUpdater) presenter).insertArticle(event.item);
                    });
            disposables.add(disposable);

            Disposable deleteCollectionDisposable = RxBus.Holder.INSTANCE.toObservable(ArticleDeleteEvent.class)
                    .compose((FlowableTransformer<ArticleDeleteEvent, ArticleDeleteEvent>) RxSchedulers::subscribeOnAndroidMain)
                    .subscribe(event -> {
                        presenter.deleteItem(event.item);
                    });
            disposables.add(deleteCollectionDisposable);
        }
    }

    @Override
    public void showEmptyView() {
        // Type 8 shows the UserCenterHolder registered in configureStateView; the other types show
        // the generic empty state.
        if (newsListType == 8) {
            stateManager.layout.show(UserCenterHolder.class);
        } else {
            stateManager.layout.show(ConfigurableEmptyState.class);
        }
    }

    @Override
    public void initView(View contentView) {
        // Pull-to-refresh is enabled for types 3, 4, 8, 9 and 10.
        refreshLayout.setEnableRefresh(newsListType == 8
                || newsListType == 10
                || newsListType == 9
                || newsListType == 4
                || newsListType == 3);

        newsHeader.setLoadingText(getString(R.string.refresh));
        headerShadow.setVisibility(View.GONE);

        // The cast matches createPresenter, which only ever builds a FollowListPresenter.
        if(accountInfo != null){
            ((FollowListPresenter)presenter).updateAccountInfo(accountInfo,isOwner,accountFrom);
        }

        if(userBadges != null){
            ((FollowListPresenter)presenter).updateBadges(userBadges);
        }

        if(newsListType == 8) {//展示按分组分组的样式
            RecyclerView recyclerView = articleRecycler;
            Context context = getContext();
            NewsGroupAdapter groupAdapter = new NewsGroupAdapter(this, context);
            PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(groupAdapter, null);
            // Group headers are 44dp tall and sticky, and the decoration draws them from the
            // NewsGroupAdapter built for this fragment.
            decoration.groupHeight = AppUtils.dpToPxForContext(context, 44);
            decoration.sticky = true;
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void dismissLoading() {
        // The whole method is skipped while the fragment has no activity, so a detached fragment
        // neither scrolls nor records exposure.
        if(getActivity() != null) {
            articleRecycler.scrollToPosition(0);
            // 首次加载时延迟后再检查可见条目
            if(isFirstLoad && newsListType == 8){
                articleRecycler.postDelayed(()-> {
                    exposureTracker.checkExposure(articleRecycler);
                },3000);
            }else{
                exposureTracker.checkExposure(articleRecycler);
            }
            isFirstLoad = false;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof RefreshCallback) {
            refreshListener = (RefreshCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            newsListType = bundle.getInt("NEWS_LIST_TYPE");
            followId = bundle.getString("follow_id");
            homeFollowId = bundle.getString("HOMEFOLLOW_ID");
            awayFollowId = bundle.getString("AWAYFOLLOW_ID");
            // This reads the same arguments bundle again through a second getArguments call.
            subtitleId = getArguments().getString("subtitle_id");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Only type 8 acts here, by broadcasting UserPageRefreshEvent. Every other type does
        // nothing, because super is not called.
        if (newsListType == 8) {
            RxBus.Holder.INSTANCE.subject.onNext(new UserPageRefreshEvent());
        }
    }

    /**
     * Looks up the UserCenterHolder registered in the state layout's holderMap and binds data to
     * it. Before the layout exists, or for types other than 8 where no such holder is registered,
     * nothing happens.
     */
    public void dispatchEvent(AccountInfoData data) {
        if (stateManager != null) {
            StateLayout stateView = stateManager.layout;
            if (stateView != null) {
                BaseHolder baseHolder = stateView.holderMap.get(UserCenterHolder.class);
                if (baseHolder instanceof UserCenterHolder) {
                    ((UserCenterHolder) baseHolder).bindUserData(data);
                }
            }
        }
    }

    /**
     * Only the type and follow_id are stored, so the home, away and subtitle ids read in onCreate
     * stay null for fragments made here.
     */
    public static NewsListFragment newInstance(String followId, int listType) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("NEWS_LIST_TYPE", listType);
        bundle.putString("follow_id", followId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
