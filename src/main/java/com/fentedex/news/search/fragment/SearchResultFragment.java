/*
 * Article-list page for one search result type, loaded through a SearchResultList presenter built
 * from the query and list type in the arguments. It listens on RxBus for follow events and tribe
 * join events. For each event it updates matching people, topics or tribes in the presenter's data
 * in place and sends a "follow" partial rebind for each matching position. Pull to refresh is off,
 * an empty result shows a configurable empty state, and list type 2 adds sticky group headers.
 */
package com.fentedex.news.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.ArticlePresenter;
import app.feed.DefaultFeedPresenter;
import app.feed.ScrollablePostListView;
import app.helper.AppUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.search.SearchResultList;
import app.search.SearchResultSubtitleProvider;
import app.ui.placeholder.ConfigurableEmptyState;
import app.ui.placeholder.core.StateView;
import app.core.news.tribe.event.TribeJoinEvent;
import app.event.FeedState;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import io.reactivex.FlowableTransformer;

public class SearchResultFragment extends ArticleListFragment implements ScrollablePostListView {
    /**
     * Set only when the attached context implements Callback2; otherwise item changes are not
     * reported.
     */
    public Callback2 listener;
    /**
     * Both this and listType are filled in onCreate from the arguments that newInstance writes;
     * listType stays -1 when there are none.
     */
    public String queryString;
    /**
     * search result fragment listType
     */
    public int listType = -1;

    @Override
    public ArticlePresenter createPresenter() {
        // Depends on queryString and listType, which onCreate reads before it calls
        // super.onCreate.
        return new SearchResultList(this, queryString, listType);
    }

    @Override
    public void onItemChanged(int position) {
        if(listener != null){
            listener.onPositionSelected(position);
        }
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // Each subscription is added to disposables so that it is disposed together with the
        // others.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                .compose((FlowableTransformer<FeedState, FeedState>) RxSchedulers::subscribeOnAndroidMain)
                .subscribe(o -> {
                    DefaultFeedPresenter feedPresenter = (SearchResultList) presenter;
                    FollowLabelData labelData = o.followLabelData;
                    for (int i = 0; i < feedPresenter.newDatas.size(); i++) {
                        BaseData data = (BaseData) feedPresenter.newDatas.get(i);
                        // Rows are matched by id and the loop keeps going, so every row with that
                        // id changes. With followed true and 5 followers a person becomes 6; with
                        // false, 4.
                        if (labelData.id.equals(data.getId())) {
                            if (data instanceof SearchPeople) {
                                SearchPeople people = (SearchPeople) data;
                                people.setFollowed(o.followed);
                                if (people.isFollowed() == Boolean.TRUE) {
                                    people.setFollower(people.getFollower().intValue() + 1);
                                } else {
                                    people.setFollower(people.getFollower().intValue() - 1);
                                }
                            } else if (data instanceof SearchTopic) {
                                SearchTopic topic = (SearchTopic) data;
                                topic.setFollowed(o.followed);
                                if (topic.isFollowed() == Boolean.TRUE) {
                                    topic.setFollower(topic.getFollower().intValue() + 1);
                                } else {
                                    topic.setFollower(topic.getFollower().intValue() - 1);
                                }
                            }
                            // The "follow" payload is sent whenever the id matches, even for rows
                            // that are neither people nor topics.
                            feedPresenter.adapter.notifyItemChanged(i, "follow");
                        }
                    }
                }));
        disposables.add(RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class)
                .compose((FlowableTransformer<TribeJoinEvent, TribeJoinEvent>) RxSchedulers::subscribeOnAndroidMain)
                .subscribe(o -> {
                    DefaultFeedPresenter feedPresenter = (SearchResultList) presenter;
                    TribeInfo tribeInfo = o.info;
                    for (int i = 0; i < feedPresenter.newDatas.size(); i++) {
                        BaseData data = (BaseData) feedPresenter.newDatas.get(i);
                        // Only SearchTribe rows change their joined flag and member count, but
                        // every row whose id matches gets the "follow" rebind.
                        if (tribeInfo.id.equals(data.getId())) {
                            if (data instanceof SearchTribe) {
                                SearchTribe tribe = (SearchTribe) data;
                                tribe.setJoined(tribeInfo.isJoined);
                                if (tribe.isJoined() == Boolean.TRUE) {
                                    tribe.setMembers(tribe.getMembers().intValue() + 1);
                                } else {
                                    tribe.setMembers(tribe.getMembers().intValue() - 1);
                                }
                            }
                            feedPresenter.adapter.notifyItemChanged(i, "follow");
                        }
                    }
                }));
    }

    @Override
    public void showEmptyView() {
        // Shows the ConfigurableEmptyState that configureStateView registers.
        stateManager.loadLayout.showState(ConfigurableEmptyState.class);
    }

    @Override
    public void initView(View rootView) {
        refreshLayout.setEnableRefresh(false);
        newsHeader.setLoadingText(getString(R.string.refresh));
        // Only list type 2 gets sticky group headers, 46 dp tall, built from
        // SearchResultSubtitleProvider with their drawing cached.
        if (listType == 2) {
            SearchResultSubtitleProvider provider = new SearchResultSubtitleProvider(this);
            PowerfulStickyDecoration decoration = null;
            Context context = getContext();
            // Without a context no decoration is created, so none is added.
            if (context != null) {
                decoration = new PowerfulStickyDecoration(provider, null);
                decoration.groupHeight = AppUtils.dpToPxForContext(getContext(), 46);
                decoration.cache.enabled = true;
            }
            if (decoration != null) {
                articleRecycler.addItemDecoration(decoration);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Callback2) {
            listener = (Callback2)context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
       // Arguments are read before super.onCreate so that the fields are set before the base setup
       // runs.
       Bundle bundle = getArguments();
        if(null != bundle){
            listType =  bundle.getInt("NEWS_LIST_TYPE");
            queryString =  bundle.getString("queryStr");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the query and type into the arguments under the keys that onCreate reads back.
     */
    public static SearchResultFragment newInstance(String queryString ,int type) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("NEWS_LIST_TYPE", type);
        args.putString("queryStr",queryString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void configureStateView(StateView.MultiTypeBuilder builder) {
        // Registers the empty state that showEmptyView switches to.
        ConfigurableEmptyState emptyState = new ConfigurableEmptyState(0, R.string.no_data_search, 0);
        builder.states.add(emptyState);
    }

    @Override
    public void setListState(boolean enable, int updateNum) {
        // Ignores enable and passes updateNum on with both flags false.
        setListStateWithFlag(false,updateNum,false);
    }

    @Override
    public boolean isRefreshButtonEnabled() {
        return false;
    }

    /**
     * Implemented by the host activity to receive the position passed to onItemChanged.
     */
    public interface Callback2 {
        void onPositionSelected(int position);
    }
}
