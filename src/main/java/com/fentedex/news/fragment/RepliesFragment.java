/*
 * Bottom sheet that lists one comment of a post followed by its replies. The arguments read in
 * onCreate feed the first title and the requests. onCreateView builds the list, asks for the post
 * link, loads the replies and listens on the RxBus for comment refresh events of the same post,
 * which rerun loadRepliesPage on the main thread. loadRepliesPage replaces the shared replies list
 * and the count with the server's reply, and onDestroyView drops the event subscription.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.CommentRefreshEvent;
import app.feed.ui.RepliesCloseListener;
import app.feed.ui.RepliesRefreshTask;
import app.feed.ui.ReplyLinkObserver;
import app.network.ServiceFactory;
import app.rx.HandlerUtils;
import app.rx.RxBus;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The replies to one comment of a post: the comment first, then its replies, under a title with
 * the reply count, and a link to the post when the server gives one. Closing tells the close
 * listener, and a host that is a DismissCallback closes as well.
 */
public class RepliesFragment extends BottomSheetDialogFragment {

    /**
     * Implemented by a parent fragment that should close when this sheet closes.
     */
    public interface DismissCallback {
        void dismissDialog();
    }

    /**
     * Called when the sheet's close control is used.
     */
    public interface CloseListener {
        void onClose();
    }

    public View linkView;
    public TextView titleView;
    public String postId;
    public String commentId;
    /**
     * Reply count in the title; it starts from the argument and is overwritten by the server's
     * replyCnt.
     */
    public int totalComNum;
    public boolean focusToInput;
    public String refer;
    public CloseListener closeListener;
    /**
     * Row data of the adapter, with the chosen comment first and its replies after it; rebuilt on
     * each load.
     */
    public final List<Comment> replies = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public Disposable refreshDisposable;

    public static RepliesFragment newInstance(int position, String postId, String commentId, int totalComNum,
                                              boolean focusToInput, String refer) {
        RepliesFragment fragment = new RepliesFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("postId", postId);
        args.putString("commentId", commentId);
        args.putInt("totalComNum", totalComNum);
        args.putBoolean("focusToInput", focusToInput);
        args.putString("refer", refer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the fragment must be made through
        // newInstance.
        Bundle args = requireArguments();
        postId = args.getString("postId");
        commentId = args.getString("commentId");
        totalComNum = args.getInt("totalComNum");
        focusToInput = args.getBoolean("focusToInput");
        refer = args.getString("refer");
        // The parent is bound into the method reference once, here; without a DismissCallback
        // parent the listener keeps whatever value it had.
        if (getParentFragment() instanceof DismissCallback) {
            closeListener = ((DismissCallback) getParentFragment())::dismissDialog;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_replies, container, false);
        linkView = root.findViewById(R.id.tv_reply_link);
        titleView = root.findViewById(R.id.tv_replies_title);
        // The first title uses the count passed in, before the server reply arrives.
        titleView.setText(getString(R.string.replies_count, totalComNum));
        root.findViewById(R.id.iv_close).setOnClickListener(new RepliesCloseListener(this));
        RecyclerView recyclerView = root.findViewById(R.id.rv_replies);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new CommentView(parent.getContext())) {
                };
            }

            // Each row gets the child fragment manager, its comment and this fragment's tag.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((CommentView) holder.itemView).bindData(getChildFragmentManager(), replies.get(position), getTag());
            }

            @Override
            public int getItemCount() {
                return replies.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // The post link is fetched on an io thread and delivered on the main thread to
        // ReplyLinkObserver, which is handed this fragment.
        ServiceFactory.create(ApiService.class).getPostLink(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReplyLinkObserver(this));
        // Replies load straight away, and again on each matching refresh event below.
        loadRepliesPage(this);
        // a reply sent to this post's comments reloads the page
        refreshDisposable = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class)
                .filter(event -> TextUtils.equals(postId, event.topicId))
                .subscribe(event -> HandlerUtils.postMain(new RepliesRefreshTask(this)));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops refresh events from reloading after the view is gone; a new view
        // subscribes again.
        RxBus.disposeIfActive(refreshDisposable);
    }

    /** Loads the comment and its replies again and shows them. */
    public static void loadRepliesPage(RepliesFragment fragment) {
        // Shared by the first load and the refresh events, so it takes the fragment as an
        // argument. Retrofit's enqueue runs the call in the background and, on Android, calls back
        // on the main thread, where the list and the title are changed.
        ServiceFactory.create(ApiService.class).getAllComments(fragment.postId, fragment.commentId, null, "3")
                .enqueue(new Callback<MatchPostInfoResponse>() {
                    @Override
                    public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                        MatchPostInfoResponse body = response.body();
                        // A reply that arrives after the view is gone, or one without a successful
                        // body, post or comments, is dropped and the list is left as it was.
                        if (fragment.getView() == null || body == null || !body.isSuccessful() || body.post == null
                                || body.post.comments == null) {
                            return;
                        }
                        // Cleared before the scan, so if no comment matches commentId, or
                        // commentId is null, the sheet shows an empty list.
                        fragment.replies.clear();
                        for (Comment comment : body.post.comments) {
                            // With comments [A, B], commentId B and two replies under B, the rows
                            // are B, reply 1 and reply 2, and the title takes B's replyCnt.
                            if (fragment.commentId != null && fragment.commentId.equals(comment.commentId)) {
                                fragment.replies.add(comment);
                                if (comment.replies != null) {
                                    fragment.replies.addAll(comment.replies);
                                }
                                fragment.totalComNum = comment.replyCnt;
                                fragment.titleView.setText(fragment.getString(R.string.replies_count, comment.replyCnt));
                            }
                        }
                        fragment.adapter.notifyDataSetChanged();
                    }

                    // A failed call leaves the list and the title unchanged.
                    @Override
                    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                    }
                });
    }
}
