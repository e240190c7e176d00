/*
 * Loads and shows the comments for one post. loadData starts three requests together: recommended
 * articles, the first page of all comments, and the hot comments. Their callbacks receive this
 * fragment, and checkLoadComplete counts down a three-count latch so that updateList runs once the
 * third call arrives. updateList merges topicArticles, hotComments and comments into listItems,
 * copies them into the adapter and posts an OriginalCommentLoadResult for the hosting page. Later
 * pages come through onLoadMore, and bus events for refresh and likes keep the data current until
 * onDetach disposes the subscriptions.
 */
package com.fentedex.news.newsdetail.original;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.lannetro.comment.list.EmptyCommentItem;
import app.news.detail.comments.CircleCommentsCallback;
import app.news.detail.comments.IndexedValue;
import app.news.detail.comments.MatchPostCallback;
import app.news.detail.comments.OriginalCommentsCallback;
import app.news.detail.comments.PostCommentsCallback;
import app.event.CommentLikeEvent;
import app.event.CommentRefreshEvent;
import app.push.notify.NewsUtils;
import app.ui.custom.LoadMoreFooter;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.OopsState;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.OriginalCommentLoadResult;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import io.reactivex.disposables.Disposable;

public class OriginalCommentsFragment extends Fragment implements OnLoadMoreListener {
    public ApiService apiService = ServiceFactory.create(ApiService.class);

    /**
     * Regular comments in list order. onLoadMore reads the last entry as its paging cursor.
     */
    public List<IndexedValue> comments = new ArrayList<>();
    public List<IndexedValue> hotComments = new ArrayList<>();
    /**
     * The merged, ordered snapshot the adapter shows; updateList rebuilds it from the other lists.
     */
    public List<IndexedValue> listItems = new ArrayList<>();
    public List<ListArticle> topicArticles = new ArrayList<>();
    public OriginalCommentsAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public String postId;
    public ListArticle article;
    public io.reactivex.disposables.CompositeDisposable disposables =  new io.reactivex.disposables.CompositeDisposable();

    public Activity activity;
    public String tag;
    public StateManager stateLayout;
    /**
     * Recreated by every loadData, with one count for each request started there.
     */
    public CountDownLatch loadLatch;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments come from OriginalCommentPageActivity: the topic id, the tag, and the
        // article.
        Bundle bundle = getArguments();
        if (bundle != null) {
            postId = bundle.getString("post_id");
            tag = bundle.getString("TAG");
            article = bundle.getParcelable("article");
        }

        // A refresh event asks for the first page of all comments with the same arguments as
        // loadData, without clearing the lists or creating a new latch.
        Disposable refreshSubscription = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class)
                .subscribe(commentRefreshEvent ->  apiService.getAllComments(postId, null, null, "3").enqueue(new MatchPostCallback(this)));
        disposables.add(refreshSubscription);

        Disposable likeSubscription = RxBus.Holder.INSTANCE.toObservable(CommentLikeEvent.class)
                .subscribe(event -> {
                    Comment commentLike = event.comment;
                    String commentId = commentLike.commentId;
                    // Every matching comment takes the new like count and state, and its row is
                    // redrawn. updateList copies listItems into adapter.items in the same order
                    // with the same Comment objects, so the index found here is the adapter
                    // position.
                    for (IndexedValue indexedValue: listItems) {
                        Object object = indexedValue.value;
                        if (object instanceof Comment) {
                            Comment comment = (Comment) object;
                            if (TextUtils.equals(commentId, comment.commentId)) {
                                comment.likeCount = commentLike.likeCount;
                                comment.like = commentLike.like;
                                adapter.notifyItemChanged(listItems.indexOf(indexedValue));
                            }
                        }
                    }
                });
        disposables.add(likeSubscription);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_comments_original, container, false);
        // Football pages get 48dp of bottom padding.
        if("TAG_FOOTBALL".equals(tag)){
            rootView.setPadding(0, 0, 0, NewsUtils.intDpToPx(BaseApplication.appContext, 48));
        }
        EmptyCommentItem emptyCommentItem = new EmptyCommentItem(AccountHelper.getInstance().getAvatarUrl());
        StateView.Builder builder = new StateView.Builder();
        LoadingHolder loadingHolder = new LoadingHolder();
        builder.states.add(loadingHolder);
        builder.states.add(emptyCommentItem);
        OopsState oopsState = new OopsState();
        builder.states.add(oopsState);
        builder.defaultState = LoadingHolder.class;
        // The state view starts in the loading state. Its retry callback shows loading again and
        // reruns loadData; stateLayout is assigned before any retry can fire.
        stateLayout = builder.build().wrap(rootView, v -> {
            stateLayout.layout.showState(LoadingHolder.class);
            loadData();
        });

        // Both the placeholder image and the name in the empty state open the comment input dialog
        // through the child fragment manager.
        stateLayout.setStateCallback(EmptyCommentItem.class, (context, view) -> {
            view.findViewById(R.id.default_img).setOnClickListener(v -> CommentInputDialogFragment.newInstance(article).show(getChildFragmentManager(), tag));
            view.findViewById(R.id.name).setOnClickListener(v -> CommentInputDialogFragment.newInstance(article).show(getChildFragmentManager(), tag));
        });

        return stateLayout.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off and only the load-more footer is used.
        // setEnableFooterFollowWhenNoMoreData keeps the footer in view after the last page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setNestedScrollingEnabled(false);
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(getContext());
        loadMoreFooter.setLoadingText(BaseApplication.appContext.getString(R.string.loading_more_comments));
        loadMoreFooter.setNoMoreDataText(BaseApplication.appContext.getString(R.string.lannetro_no_more_comments));
        refreshLayout.setRefreshFooter(loadMoreFooter);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView rvComments = view.findViewById(R.id.rv_comments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        Fragment parentFragment = getParentFragment();
        // The adapter gets the parent fragment when this one is nested, and this fragment
        // otherwise.
        adapter = new OriginalCommentsAdapter(getActivity(), parentFragment == null ? this : parentFragment, article, tag);
        rvComments.setAdapter(adapter);
        rvComments.setLayoutManager(layoutManager);
        // loadData comes last because it uses refreshLayout, stateLayout and the adapter, all set
        // up above.
        loadData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing activity and disposing every bus subscription stops events from reaching a
        // detached fragment.
        activity = null;
        RxBus.disposeCompositeIfActive(disposables);
    }

    public void loadData() {
        // All three lists are cleared first, so results from an earlier load never merge into this
        // one.
        comments.clear();
        hotComments.clear();
        listItems.clear();
        stateLayout.layout.showState(LoadingHolder.class);
        // Three counts, one for each request below. setNoMoreData(false) reopens paging after an
        // earlier last page.
        loadLatch = new CountDownLatch(3);
        refreshLayout.setNoMoreData(false);

        ApiService service = ServiceFactory.create(ApiService.class);
        (article.isSummary ? service.getRecommendListenArticles(null, article.id) : service.getRecommendArticles(article.id))
                .enqueue(new OriginalCommentsCallback(this));
        apiService.getAllComments(postId, null, null, "3").enqueue(new MatchPostCallback(this));
        apiService.getHotComments(postId).enqueue(new CircleCommentsCallback(this));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        String lastCommentId = "";
        // With no regular comments yet, the cursor is an empty string. Otherwise it is the id of
        // the last comment: after c1 to c20, the next page is requested after c20.
        if (comments.size() > 0) {
            lastCommentId = ((Comment) comments.get(comments.size() - 1).value).commentId;
        }

        apiService.getAllComments(postId, null, lastCommentId, "3").enqueue(new PostCommentsCallback(this));
    }

    public static void checkLoadComplete(OriginalCommentsFragment fragment) {
        // Only the call that brings the count to zero rebuilds the list. A call after that finds
        // the latch at zero, so countDown does nothing, getCount stays 0 and updateList runs
        // again.
        fragment.loadLatch.countDown();
        if (fragment.loadLatch.getCount() == 0) {
            fragment.updateList();
        }
    }

    public final void updateList() {
        // Hot comments come first, then regular ones. Load more is enabled only when either list
        // has entries.
        listItems.clear();
        listItems.addAll(hotComments);
        listItems.addAll(comments);
        refreshLayout.setEnableLoadMore(hotComments.size() + comments.size() > 0);
        // An empty result becomes a single type-4 row, then related news (type 3) and the title
        // (type 2) are pushed to the front. With 2 hot comments, 5 regular comments and 3
        // articles, the rows are title, related, 2 hot, 5 regular: 9 rows. With no comments and no
        // articles, the rows are the title and the empty row.
        if (listItems.size() == 0) {
            IndexedValue indexValue = new IndexedValue();
            indexValue.position = 4;
            listItems.add(indexValue);
        }
        if(topicArticles.size() > 0){
            IndexedValue indexValue = new IndexedValue();
            indexValue.position = 3;
            indexValue.value = topicArticles;
            listItems.add(0, indexValue);
        }
        IndexedValue indexValue = new IndexedValue();
        indexValue.position = 2;
        indexValue.value = article.title;
        listItems.add(0, indexValue);
        if(listItems.isEmpty()){
            stateLayout.layout.showState(EmptyCommentItem.class);
            OriginalCommentLoadResult result = new OriginalCommentLoadResult(false);
            RxBus.Holder.INSTANCE.subject.onNext(result);
        }else {
            // Success is posted on the bus so the page shows its comment button. The adapter then
            // gets a copy of listItems and is fully redrawn.
            stateLayout.showContent();
            OriginalCommentLoadResult result = new OriginalCommentLoadResult(true);
            RxBus.Holder.INSTANCE.subject.onNext(result);
            if (listItems != null) {
                adapter.items.clear();
                adapter.items.addAll(listItems);
            }
            adapter.notifyDataSetChanged();

        }
    }

}
