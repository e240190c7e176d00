package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.feed.ui.ReplyDeleteCallback;
import app.network.ServiceFactory;

import com.fentedex.news.data.Comment;
import com.fentedex.news.network.ApiService;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.gh.R;

/**
 * The actions on one comment, opened by a tap on it: delete it, or cancel. The server refuses to
 * delete another user's comment, and ReplyDeleteCallback shows its answer.
 */
public class ReplyCommentFragment extends BottomSheetDialogFragment {

    public Comment comment;
    public String commentId;

    public static void open(FragmentManager fragmentManager, String tag, Comment comment) {
        ReplyCommentFragment fragment = new ReplyCommentFragment();
        fragment.comment = comment;
        fragment.commentId = comment.commentId;
        fragment.show(fragmentManager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reply_comment, container, false);
        if (comment == null) {
            // Recreated without its comment: nothing to act on.
            dismissAllowingStateLoss();
            return root;
        }
        root.findViewById(R.id.tv_delete_comment).setOnClickListener(v ->
                ServiceFactory.create(ApiService.class).deleteComment(comment.postId, commentId)
                        .enqueue(new ReplyDeleteCallback(this)));
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return root;
    }
}
