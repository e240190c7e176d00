/*
 * Shows a list of micro-blog posts keyed by the type and ids read from the fragment arguments in
 * onCreate. For listType 0 the presenter gets microId, and for listType 1 it gets authorId, so the
 * type controls which id the MicroBlogListPresenter is built with. With listType 0 the fragment
 * also does three more things: it listens on the RxBus for CommentRefreshEvent and reloads
 * comments for the matching topic, it adds bottom padding to the list, and it posts a label event
 * each time the scroll direction flips. Pull-to-refresh is turned off for every type, and
 * refreshData notifies a host activity that implements RefreshCallback.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.rx.RxBus;
import app.event.CommentRefreshEvent;
import app.feed.ArticlePresenter;
import app.feed.PostListView;
import app.follow.recommend.MicroBlogListCallback;
import app.follow.recommend.MicroBlogListPresenter;
import app.main.news.home.listener.RefreshCallback;
import app.microblog.label.MicroBlogLabel;
import app.microblog.label.MicroBlogTopicLabel;
import app.ui.placeholder.ConfigurableEmptyState;
import app.ui.placeholder.core.StateView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ArticleListFragment;
import com.transsnet.news.more.gh.R;

import app.helper.AppUtils;

import io.reactivex.disposables.Disposable;

public class MicroBlogListFragment extends ArticleListFragment implements PostListView {

    /**
     * Stays -1 when no arguments were supplied; with -1, createPresenter matches neither case.
     */
    public int listType = -1;
    public String microId;
    public String authorId;
    public ListArticle article;
    public boolean hasRefreshed;
    public RefreshCallback refreshListener;
    public int scrollState = 0;//0=初始状态，1=向上滑动，-1=向下滑动

    @Override
    public void configureStateView(StateView.MultiTypeBuilder builder) {
        // The retry text is passed only for listType 1; every other type passes 0 in that slot.
        ConfigurableEmptyState emptyState = new ConfigurableEmptyState(0,
                R.string.no_related_content,
                listType == 1 ? R.string.retry : 0);
        builder.holders.add(emptyState);
    }

    @Override
    public boolean isRefreshButtonEnabled() {
        return false;
    }

    @Override
    public void setListState(boolean enabled, int position) {
        // The enabled argument is dropped, and false is always forwarded for both flags.
        this.setListStateWithFlag(false, position, false);
    }

    @Override
    public ArticlePresenter createPresenter() {
        switch (listType) {
            case 0: {
                return new MicroBlogListPresenter(this, microId, listType, article);
            }
            case 1: {
                return new MicroBlogListPresenter(this, authorId, listType, article);
            }
        }
        return null;
    }

    @Override
    public void refreshData(boolean firstLoad) {
        // The base refresh always receives false. The firstLoad argument only decides whether the
        // host's refreshListener is told about a refresh.
        super.refreshData(false);
        if (!firstLoad) {
            if (null != refreshListener)
                refreshListener.refresh();
        }
        // Once set, hasRefreshed is never cleared in this class, so it marks that at least one
        // refresh has happened on this instance.
        if (!hasRefreshed) {
            hasRefreshed = true;
        }
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        if (listType == 0) {
            // Only events whose topicId equals article.topicId trigger a reload, and
            // TextUtils.equals treats two nulls as equal. This line reads article.topicId, so
            // article must be non-null by the time an event arrives.
            Disposable disposable = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class).subscribe(event -> {
                if (event != null && TextUtils.equals(event.topicId, article.topicId)) {
                    // The cast holds because createPresenter returns a MicroBlogListPresenter for
                    // listType 0, the only type that subscribes here. The reload is further
                    // limited to presenters whose own type field is 0.
                    MicroBlogListPresenter p = (MicroBlogListPresenter) this.presenter;
                    if (p.type == 0) {
                        p.model.getComments(new MicroBlogListCallback(p));
                    }
                }
            });
            // The subscription is kept in the inherited disposables collection together with the
            // base class's subscriptions.
            disposables.add(disposable);
        }
    }

    @Override
    public void showEmptyView() {
        stateManager.layout.show(ConfigurableEmptyState.class);
    }

    @Override
    public void initView(View contentView) {
        if (listType == 0) {
            Context context = getContext();
            if (context != null) {
                // The 96dp bottom padding, combined with setClipToPadding(false) below, lets the
                // last rows scroll up above the bottom 96dp of the list.
                articleRecycler.setPadding(0, 0, 0, AppUtils.dpToPxForContext(context, 96));
                articleRecycler.setClipToPadding(false);
            }
        }

        refreshLayout.setEnableRefresh(false);
        newsHeader.setLoadingText(getString(R.string.refresh));
        headerShadow.setVisibility(View.GONE);

        if (listType == 0) {
            /**
             * 增加滑动监听，滑动方向改变时发送事件
             */
            articleRecycler.setFocusable(false);
            articleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Events go out only when the direction changes. For example, starting from 0,
                    // the first dy>0 posts MicroBlogTopicLabel and sets the state to 1. Further
                    // dy>0 calls post nothing. The next dy<0 posts MicroBlogLabel and sets the
                    // state to -1. A dy of 0 leaves the state unchanged.
                    if (dy > 0) {
                        if(scrollState <= 0) {
                            RxBus.Holder.INSTANCE.subject.onNext(new MicroBlogTopicLabel(microId));
                        }
                        scrollState = 1;
                    } else if (dy < 0) {
                        if (scrollState >= 0) {
                            RxBus.Holder.INSTANCE.subject.onNext(new MicroBlogLabel(microId));
                        }
                        scrollState = -1;
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement RefreshCallback, refreshListener stays null and
        // refreshData skips the callback.
        if (context instanceof RefreshCallback) {
            refreshListener = (RefreshCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so these fields are already filled when
        // the superclass's onCreate runs.
        Bundle bundle = getArguments();
        if (null != bundle) {
            listType = bundle.getInt("NEWS_LIST_TYPE");
            microId = bundle.getString("MICRO_ID");
            authorId = bundle.getString("author_id");
            article = bundle.getParcelable("ARTICLE");
        }
        super.onCreate(savedInstanceState);
    }
}
