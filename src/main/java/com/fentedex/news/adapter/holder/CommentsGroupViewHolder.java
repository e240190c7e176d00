/*
 * Binds a feed row that previews the comments under a piece of content: the signed-in user's
 * avatar, a count link when there are comments, and either a nested comment list or an empty
 * placeholder. bindContent reads the inherited data on every bind and builds a fresh
 * CommentsAdapter over its comment list. The click listeners are built from this holder. The two
 * static helpers read target.data.circle and target.activity to open either a comment input dialog
 * or the full comment list dialog. Both helpers therefore need a holder that has been bound.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.feed.ArticlePresenter;
import app.feed.item.CollapseCommentsClickListener;
import app.feed.item.ExpandCommentsClickListener;
import app.rx.ImageUtils;
import app.telephony.signal.StringUtils;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.video.data.CommentsGroupData;
import com.fentedex.news.lannetro.adapter.CommentsAdapter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class CommentsGroupViewHolder extends BaseViewHolder<CommentsGroupData> {

    public TextView commentsTitle;
    public RecyclerView commentsRecyclerView;
    public RelativeLayout emptyView;
    public CircleImageView avatarImage;

    public LinearLayout viewAllCommentsContainer;
    public TextView commentNumText;

    public CommentsGroupViewHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView
    ) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        commentsTitle= itemView.findViewById(R.id.comments_title);
        commentsRecyclerView= itemView.findViewById(R.id.rv_comments);
        emptyView = itemView.findViewById(R.id.view_empty);
        avatarImage = itemView.findViewById(R.id.avatar_img);
        viewAllCommentsContainer = itemView.findViewById(R.id.view_all_comments);
        commentNumText = itemView.findViewById(R.id.tv_comment_num);

        // The inner list sits inside the outer feed, so it neither scrolls on its own nor takes
        // focus. A LinearLayoutManager built from just a context lays items out vertically.
        commentsRecyclerView.setNestedScrollingEnabled(false);
        commentsRecyclerView.setFocusable(false);
        commentsRecyclerView.setLayoutManager(
                new LinearLayoutManager(commentsRecyclerView.getContext()));
    }

    @Override
    public void bindPayload(int pos, ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void bindContent() {
        if (data == null) {
            return;
        }

        // Only the recommend_list refer changes the title here. Under any other refer, the title
        // keeps whatever visibility it already had.
        if ("recommend_list".equals(getRefer())) {
            commentsTitle.setVisibility(View.GONE);
        }

        // With no account, the default avatar is shown. With an account but an empty avatar URL,
        // the image is left unchanged. Otherwise the URL is loaded, with the default drawable
        // passed for both fallback arguments.
        if (AccountHelper.getInstance().getAccount() == null) {
            avatarImage.setImageResource(R.drawable.ic_avatar_default);
        } else {
            String avatarUrl = AccountHelper.getInstance().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageUtils.loadIntoView(
                        avatarImage,
                        avatarUrl,
                        null,
                        R.drawable.ic_avatar_default,
                        R.drawable.ic_avatar_default);
            }
        }

        emptyView.setOnClickListener(new ExpandCommentsClickListener(this));

        // The count link and the number appear only for a positive count. For example, 1500 is
        // shown as whatever StringUtils.formatCount(1500) returns. A count of zero or below hides
        // both.
        int commentNum = data.getCommentNum();
        if (commentNum > 0) {
            viewAllCommentsContainer.setOnClickListener(new CollapseCommentsClickListener(this));
            commentNumText.setText(StringUtils.formatCount(commentNum));
            viewAllCommentsContainer.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
        } else {
            viewAllCommentsContainer.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        }

        // Exactly one of the list and the placeholder ends up visible. getCommentsList() is
        // dereferenced here, so it must not return null.
        if (data.getCommentsList().size() > 0) {
            commentsRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            commentsRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // A new adapter is created on every bind and handed the same list that the visibility
        // check used. The TAG_VIDEO tag is passed whatever the content type.
        CommentsAdapter commentsAdapter = new CommentsAdapter(activity, fragment, data.getTopicId(), "TAG_VIDEO");
        commentsAdapter.commentList = data.getCommentsList();
        commentsRecyclerView.setAdapter(commentsAdapter);
    }

    /**
     * Shows nothing when the holder has no activity or its data has no circle, and data itself
     * must be non-null. The dialog tag is TAG_VIDEO for content type 1 and TAG_ARTICLE for any
     * other type.
     */
    public static void showCommentInputDialog(CommentsGroupViewHolder target, Boolean gotoComments) {
        if (target.activity == null || target.data.circle == null) {
            return;
        }

        CommentInputDialogFragment.newInstance(target.data.circle)
                .show(target.activity.getSupportFragmentManager(), target.data.circle.getContentType() == 1 ? "TAG_VIDEO" : "TAG_ARTICLE");
    }
    /**
     * The list dialog is created even without an activity but shown only when one is present. The
     * circle is passed without a null check, and gotoComments is forwarded to the dialog.
     */
    public static void showCommentListDialog(CommentsGroupViewHolder target, Boolean gotoComments) {

        ICircle circle = target.data.circle;
        target.data.getId();
        DialogFragment dialogFragment = CommnetListDialogFragment.newInstance(circle, gotoComments, "TAG_VIDEO");
        if (target.activity != null) {
            FragmentManager manager = target.activity.getSupportFragmentManager();
            try {
                dialogFragment.show(manager, "");
            } catch (IllegalStateException e) {
                // state already saved, the dialog is not shown
            }
        }
    }

}
