/*
 * Binds a list of Comment objects into CommentView rows created in code, all of one view type.
 * Each bind passes a fragment manager and the tag to the row's CommentView, taking the child
 * fragment manager of the given fragment when there is one and the activity's manager otherwise.
 * commentList is public and is not filled by the adapter itself.
 */
package com.fentedex.news.lannetro.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A short list of comments, one CommentView per comment; reply dialogs open in the fragment under
 * the given tag.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder> {
    public final FragmentActivity activity;
    public final Fragment fragment;
    public final String topicId;
    public final String tag;
    public List<Comment> commentList = new ArrayList<>();

    public CommentsAdapter(FragmentActivity activity, Fragment fragment, String topicId, String tag) {
        this.activity = activity;
        this.fragment = fragment;
        this.topicId = topicId;
        this.tag = tag;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentView view = new CommentView(parent.getContext());
        // Created in code rather than inflated against the parent, the view needs full-width,
        // wrap-height RecyclerView params set explicitly.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        Comment comment = commentList.get(position);
        // A Comment arriving without a postId takes the adapter's topicId, written into the
        // Comment itself, so later actions from the row have a post to address.
        if (comment.postId == null) {
            comment.postId = topicId;
        }
        holder.commentView.bindData(fragment != null ? fragment.getChildFragmentManager()
                : activity.getSupportFragmentManager(), comment, tag);
    }

    @Override
    public int getItemCount() {
        // A null commentList counts as empty.
        return commentList == null ? 0 : commentList.size();
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        public final CommentView commentView;

        public CommentHolder(CommentView commentView) {
            super(commentView);
            this.commentView = commentView;
        }
    }
}
