/*
 * Shows the comments for one post. loadComments clears every list, shows the loading state,
 * creates a two-count latch and requests hot and all comments in parallel. updateList counts that
 * latch down, and only the call that reaches zero merges hot then all comments into the adapter's
 * list or shows the empty state. Bus subscriptions made in onCreate drive refreshes and like
 * updates until onDetach disposes them. The total count goes to a parent fragment that implements
 * CommentCountListener.
 */
package com.fentedex.news.lannetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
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
import app.analytics.Analytics;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.network.ServiceFactory;
import app.event.CommentLikeEvent;
import app.event.CommentRefreshEvent;
import app.push.notify.NewsUtils;
import app.lannetro.comment.list.CommentLikeConsumer;
import app.lannetro.comment.list.CommentRefreshConsumer;
import app.lannetro.comment.list.CommentsLoadCallback;
import app.lannetro.comment.list.EmptyCommentItem;
import app.lannetro.comment.list.PostCommentsCallback;
import app.lannetro.comment.list.ReplyLikeConsumer;
import app.lannetro.comment.model.CommentItem;
import app.ui.custom.LoadMoreFooter;
import app.ui.base.BaseHolder;
import app.ui.placeholder.LoadingCommentHolder;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.ui.placeholder.core.ViewBinder;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.lannetro.adapter.CommonCommentsAdapter;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

import io.reactivex.FlowableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CommentsFragment extends Fragment implements View.OnClickListener {
    @Nullable
    public ICircle circle;
    /**
     * Null when no circle was given; an empty or null id makes loadComments skip both network
     * requests.
     */
    public String postId;
    /**
     * Names the input dialog and also selects the football padding and report ("TAG_FOOTBALL") and
     * the empty-view flag ("detail").
     */
    public String tag;
    /**
     * Kept so that a reload can cancel the previous call before issuing a new one.
     */
    public Call<MatchPostInfoResponse> allCommentsCall;
    public Call<CircleBaseResponse<List<Comment>>> hotCommentsCall;
    public ApiService apiService = ServiceFactory.create(ApiService.class);
    public List<Pair<Integer, Object>> allComments = new ArrayList<>();
    public List<Pair<Integer, Object>> hotComments = new ArrayList<>();
    /**
     * Handed to the adapter as its data by reference, so clearing it here also empties what the
     * adapter shows.
     */
    public List<Pair<Integer, Object>> items = new ArrayList<>();
    public int totalCount;
    public CommonCommentsAdapter adapter;
    /**
     * Recreated with a count of two on every load; see updateList.
     */
    public CountDownLatch loadLatch;
    public RecyclerView recyclerView;

    public StateManager stateLayout;
    /**
     * When true, the merged list scrolls so that the first non-hot comment is at the top.
     */
    public boolean scrollToBottom;
    public LinearLayoutManager layoutManager;
    public CompositeDisposable disposables = new CompositeDisposable();
    public CommentCountListener listener;

    /**
     * Limits the visibility report to at most one per fragment instance.
     */
    public boolean reported;

    /**
     * Static entry point that counts down the current load latch once per call.
     */
    public static void notifyLoadFinished(CommentsFragment fragment) {
        fragment.updateList();
    }

    /**
     * The post id is stored only when a circle is given. With a null circle, postId stays null and
     * loading ends in the empty state.
     */
    public static CommentsFragment newInstance(@Nullable ICircle circle, String str) {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("CIRCLE", circle);
        if (circle != null) {
            arg.putString("post_id", circle.getTopicId());
        }
        arg.putString("TAG", str);
        commentsFragment.setArguments(arg);
        return commentsFragment;
    }

    /**
     * Clears all three lists before any request, so stale rows never mix with new ones. With an
     * empty postId, both branches call updateList directly, the latch goes 2 → 1 → 0 at once, and
     * the empty state appears.
     */
    public void loadComments(boolean z) {
        scrollToBottom = z;
        allComments.clear();
        hotComments.clear();
        items.clear();
        adapter.notifyDataSetChanged();
        stateLayout.stateView.showState(LoadingCommentHolder.class);

        // Must exist before either branch below can reach updateList, which counts it down.
        loadLatch = new CountDownLatch(2);

        // Load Hot comments
        if (TextUtils.isEmpty(postId)) {
            updateList();
        } else {
            // Any earlier hot request is cancelled before its reference is replaced, so only the
            // newest call is tracked.
            if (hotCommentsCall != null) {
                hotCommentsCall.cancel();
            }
            hotComments.clear();
            hotCommentsCall = apiService.getHotComments(postId);
            hotCommentsCall.enqueue(new CommentsLoadCallback(this));
        }

        // Load all comments
        if (TextUtils.isEmpty(postId)) {
            updateList();
        } else {
            if (allCommentsCall != null) {
                allCommentsCall.cancel();
            }
            allComments.clear();
            allCommentsCall = apiService.getAllComments(postId, null, null, "3");
            allCommentsCall.enqueue(new PostCommentsCallback(this));
        }
    }


    /**
     * Uses the full circle when present and falls back to the bare post id otherwise; the fragment
     * tag doubles as the dialog's fragment-manager tag.
     */
    public void showInputDialog() {
        if (circle != null) {
            CommentInputDialogFragment.newInstance(circle).show(getChildFragmentManager(), tag);
        } else {
            CommentInputDialogFragment.newInstance(postId).show(getChildFragmentManager(), tag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Counts are reported only when the parent fragment implements the interface; otherwise
        // listener stays null.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof CommentCountListener) {
            listener = (CommentCountListener) parentFragment;
        }
    }

    /**
     * click to input dialog
     */
    @Override
    public void onClick(View view) {
        // Both ids belong to the empty-state view, whose binder in onCreateView routes their taps
        // here.
        switch (view.getId()) {
            case R.id.default_img:
            case R.id.name:
                showInputDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();

        if (arguments != null) {
            circle = arguments.getParcelable("CIRCLE");
            postId = arguments.getString("post_id");
            tag = arguments.getString("TAG");
        }

        // Refresh events are consumed on the bus's own thread, while the two like streams below
        // first pass through main-thread scheduler transformers.
        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class)
                .subscribe(new CommentRefreshConsumer(this));
        disposables.add(disposable);

        disposable = RxBus.Holder.INSTANCE.toObservable(CommentLikeEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new ReplyLikeConsumer(this));
        disposables.add(disposable);

        disposable = RxBus.Holder.INSTANCE.toObservable(CommentItem.class)
                .compose((FlowableTransformer<CommentItem, CommentItem>) RxSchedulers::subscribeOnAndroidMain)
                .subscribe(new CommentLikeConsumer(this));
        disposables.add(disposable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        // The football context reserves 48dp at the bottom, converted to pixels.
        if ("TAG_FOOTBALL".equals(tag)) {
            view.setPadding(0, 0, 0, NewsUtils.intDpToPx(BaseApplication.getContext(), 48));
        }

        // The empty view shows the current user's avatar and receives a flag that is true only for
        // the "detail" tag.
        EmptyCommentItem emptyItem = new EmptyCommentItem(AccountHelper.getInstance().getAvatarUrl(), "detail".equals(tag));
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        LoadingCommentHolder loadingHolder = new LoadingCommentHolder();
        builder.holders.add(loadingHolder);
        builder.holders.add(emptyItem);

        OopsState oopsState = new OopsState();
        builder.holders.add(oopsState);
        // Loading is the initial state, so a placeholder shows before loadComments runs.
        builder.defaultState = LoadingCommentHolder.class;
        // Retry from the error view shows loading again and reloads without the scroll to non-hot
        // comments.
        stateLayout = builder.build().attach(view, new BaseHolder.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                stateLayout.stateView.showState(LoadingCommentHolder.class);
                loadComments(false);
            }
        });
        stateLayout.registerItem(EmptyCommentItem.class, new ViewBinder() {
            @Override
            public void bindView(Context context, View view) {
                view.findViewById(R.id.default_img).setOnClickListener(CommentsFragment.this);
                view.findViewById(R.id.name).setOnClickListener(CommentsFragment.this);
            }
        });
        // The state view, not the inflated layout, becomes the fragment's root.
        return stateLayout.stateView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the onCreate subscriptions and drops the parent listener, so a detached fragment
        // reports nothing.
        RxBus.disposeCompositeIfActive(disposables);
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoadMoreFooter footer = new LoadMoreFooter(getContext());
        footer.setLoadingText(BaseApplication.getContext().getString(R.string.loading_more_comments));
        footer.setNoMoreDataText(BaseApplication.getContext().getString(R.string.lannetro_no_more_comments));
        recyclerView = view.findViewById(R.id.rv_comments);
        recyclerView.setItemAnimator(new NoSnapItemAnimator());

        Fragment parentFragment = getParentFragment();

        if (getActivity() != null) {
            // The adapter is hosted by the parent fragment when one exists and by this fragment
            // otherwise, and it is built only when an activity is present.
            adapter = new CommonCommentsAdapter(getActivity(), parentFragment != null ? parentFragment : this, postId, tag);
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.setAdapter(adapter);
        }

        // Runs after the adapter exists, because loadComments notifies the adapter immediately.
        loadComments(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call sets the flag, and later ones send nothing. For tags other than
        // football, the flag is set but no report is sent.
        if (isVisibleToUser && !reported) {
            reported = true;
            if ("TAG_FOOTBALL".equals(tag)) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = "comments";
                builder.action = "03";
                builder.refer = "match_detail";
                builder.sourceType = "3";
                Analytics.reportOrQueue(builder.build());
            }
        }
    }

    // Merges hot and all comments once both requests have finished
    public final void updateList() {
        // Only the call that brings the count to zero merges. For example, the first call after a
        // load leaves 1 and shows nothing; the second reaches 0 and builds the list.
        loadLatch.countDown();
        if (loadLatch.getCount() == 0) {
            items.clear();
            if (listener != null) {
                // The count is reported before the merge, even when the result is empty.
                listener.onCommentCountChanged(totalCount);
            }
            // Hot comments go first, so index hotComments.size() is the first entry of the full
            // list.
            items.addAll(hotComments);
            items.addAll(allComments);
            if (items.isEmpty()) {
                stateLayout.stateView.showState(EmptyCommentItem.class);
            } else {
                adapter.data = items;
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                if (scrollToBottom) {
                    // For example, with 3 hot rows, position 3 is scrolled to the top with no
                    // offset.
                    layoutManager.scrollToPositionWithOffset(hotComments.size(), 0);
                }
            }
        }
    }

    /**
     * Implemented by a parent fragment to receive the total after each completed load.
     */
    public interface CommentCountListener {
        void onCommentCountChanged(int count);
    }
}
