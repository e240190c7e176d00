/*
 * Renders the comment block of a video feed item: the signed-in user's avatar, a formatted comment
 * count, and one of three states (loading, list of comments, or empty placeholder). bind reads the
 * holder's CommentsGroupData, which the adapter assigns before each bind, and builds a fresh
 * CommentsAdapter over its comment list. The static helpers open the comment input dialog or the
 * full comment list dialog for the bound item; the list dialog also pauses the shared video
 * player.
 */
package com.fentedex.news.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.player.core.manager.VideoPlayerManager;
import app.rx.ImageUtils;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;
import app.video.comment.listener.CommentsCollapseListener;
import app.video.comment.listener.CommentsExpandListener;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.video.contract.VideolistContract$Presenter;
import com.fentedex.news.video.data.CommentsGroupData;
import com.fentedex.news.lannetro.adapter.CommentsAdapter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.LoadingViewNew;
import com.transsnet.news.more.gh.R;

import java.util.List;

public final class CommentsGroupViewHolder extends BaseViewHolder<CommentsGroupData> {
    /**
     * The view fields are looked up in initView and may be null if the layout lacks an id, so
     * every later use is null-checked.
     */
    public RecyclerView recyclerView;
    public LoadingViewNew loadingView;
    public View emptyView;
    public View viewAllComments;
    public TextView commentNumText;
    public CircleImageView avatarImg;
    public CommentsAdapter commentsAdapter;


    public CommentsGroupViewHolder(Integer type, FragmentActivity activity, Fragment fragment, View itemView) {
        super(type, activity, fragment, itemView);
    }

    @Override
    public void initView(View itemView) {
        recyclerView = itemView.findViewById(R.id.rv_comments);
        viewAllComments = itemView.findViewById(R.id.view_all_comments);
        commentNumText = itemView.findViewById(R.id.tv_comment_num);
        emptyView = itemView.findViewById(R.id.view_empty);
        avatarImg = itemView.findViewById(R.id.avatar_img);
        loadingView = itemView.findViewById(R.id.loading_view);

        // Only the comments list gets a vertical LinearLayoutManager; the other views need no
        // setup.
        if (recyclerView != null) recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }

    @Override
    public void bind(int position, VideolistContract$Presenter presenter, List<?> payloads) {
        // With no data assigned, the holder keeps whatever it showed before.
        if (binding == null) {
            return;
        }

        AccountHelper accountHelper = AccountHelper.getInstance();
        // Signed out shows the default avatar; signed in with an empty avatar URL leaves the image
        // view unchanged.
        if (accountHelper.getAccount() == null) {
            if (avatarImg != null) avatarImg.setImageResource(R.drawable.ic_avatar_default);
        } else {
            AccountHelper instance = AccountHelper.getInstance();
            if (!TextUtils.isEmpty(instance.getAvatarUrl())) {
                ImageUtils.loadWithPlaceholder(itemView.getContext(), AccountHelper.getInstance().getAvatarUrl(),
                        avatarImg, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            }
        }

        // Tapping the empty placeholder is routed to CommentsExpandListener with this holder.
        if (emptyView != null) emptyView.setOnClickListener(new CommentsExpandListener(this));

        int commentNum = binding.getCommentNum();
        // The count link and label are shown only for a positive count and hidden for zero or
        // negative counts.
        if (commentNum > 0) {
            if (viewAllComments != null) {
                viewAllComments.setOnClickListener(new CommentsCollapseListener(this));
            }
            if (commentNumText != null) {
                commentNumText.setText(NewsUtils.formatCount(commentNum));
            }
            if (viewAllComments != null) viewAllComments.setVisibility(View.VISIBLE);
            if (commentNumText != null) commentNumText.setVisibility(View.VISIBLE);
        } else {
            if (viewAllComments != null) viewAllComments.setVisibility(View.GONE);
            if (commentNumText != null) commentNumText.setVisibility(View.GONE);
        }

        // Loading takes priority over the list contents; in every branch exactly one of list,
        // empty view and loading view is visible.
        if (binding.isLoading()) {
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        } else {
            // getCommentsList must be non-null here, since its size is read directly.
            if (binding.getCommentsList().size() > 0) {
                if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                if (emptyView != null) emptyView.setVisibility(View.GONE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            } else {
                if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            }
        }

        // A new adapter is created on each bind, tagged "TAG_VIDEO" and given the item's topic id,
        // then handed the bound comment list.
        commentsAdapter = new CommentsAdapter(activity, fragment, binding != null ? binding.getTopicId() : null, "TAG_VIDEO");
        commentsAdapter.commentList = (List) (binding != null ? binding.getCommentsList() : null);
        if (recyclerView != null) recyclerView.setAdapter(commentsAdapter);
    }

    /**
     * Does nothing when no data is bound; otherwise the item's circle must be non-null because its
     * content type picks the fragment tag.
     */
    public static final void showCommentInput(CommentsGroupViewHolder holder, boolean isLongPress) {
        CommentsGroupData it = holder.binding;
        if (it != null) {
            CommentInputDialogFragment fragment = CommentInputDialogFragment.newInstance(it.circle);
            FragmentManager supportFragmentManager = holder.activity.getSupportFragmentManager();
            ICircle circle = it.circle;
            // Content type 1 uses tag "TAG_VIDEO"; every other value uses "TAG_ARTICLE".
            fragment.show(supportFragmentManager, circle.getContentType() == 1 ? "TAG_VIDEO" : "TAG_ARTICLE");
        }
    }

    /**
     * Opens the list dialog with isLongPress forwarded, and then pauses playback, in that order,
     * only when data is bound.
     */
    public static final void showCommentList(CommentsGroupViewHolder holder, boolean isLongPress) {
        CommentsGroupData it = holder.binding;
        if (it != null) {
            ICircle iCircle = it.circle;
            CommentsGroupData commentsGroupData = holder.binding;
            if (commentsGroupData != null) {
                commentsGroupData.getId();
            }
            CommnetListDialogFragment.newInstance(iCircle, isLongPress, "TAG_VIDEO")
                    .show(holder.activity.getSupportFragmentManager(), "");

            // Uses the application instance, so this pauses whatever the single VideoPlayerManager is
            // currently playing.
            VideoPlayerManager.getInstance(BaseApplication.instance).pause();
        }
    }
}
