/*
 * Renders one comment row and turns taps into actions. Each constructor inflates the layout and
 * wires click listeners, then bindData supplies the fragment manager, comment and dialog tag that
 * every later click relies on. Tapping the row opens the reply thread, the reply button opens an
 * input dialog, and the like area forwards to the like button, whose listener sends a debounced
 * like request through handleLikeClick. A deleted comment is shown greyed out with replying and
 * liking disabled.
 */
package com.fentedex.news.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentManager;

import comment.like.CommentLikeCallback;
import app.telephony.signal.ColorTextBuilder;
import app.telephony.signal.TimeUtils;
import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.ImageUtils;
import com.like.OnLikeListener;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.fragment.ReplyCommentFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.user.UserInfoActivity;
import com.fentedex.news.widget.HeaderImageView;
import com.like.LikeButton;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;

import app.push.notify.NewsUtils;

/**
 * 单个评论的视图
 */
public class CommentView extends RelativeLayout implements View.OnClickListener {
    public HeaderImageView avatarView;
    public TextView contentText;
    public TextView nameText;
    public TextView timeText, replyButton;
    public TextView likeCountText;
    public LikeButton likeButton;
    public Comment comment;
    /**
     * The single like request in flight for this row; a newer accepted tap cancels it before
     * replacing it.
     */
    public Call<CircleBaseResponse> likeCall;
    public View likeContainer;
    public String postId;
    /**
     * Set only by bindData; onClick reads fragmentManager, dialogTag and comment, so bindData must
     * run before any click.
     */
    public FragmentManager fragmentManager;
    public String dialogTag;

    public CommentView(Context context) {
        super(context);
        initViews();
    }

    public CommentView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public CommentView(Context context, AttributeSet attr, int defAttr) {
        super(context, attr, defAttr);
        initViews();
    }

    /**
     * Runs from every constructor, so listeners exist before binding; bindData later swaps the
     * unliked drawable again for deleted comments.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.layout_comment_view, this);
        avatarView = findViewById(R.id.avatar);
        contentText = findViewById(R.id.user_comment);
        nameText = findViewById(R.id.user_name);
        timeText = findViewById(R.id.comment_time);
        replyButton = findViewById(R.id.reply_btn);
        replyButton.setOnClickListener(this);
        likeCountText = findViewById(R.id.like_cnt);
        likeButton = findViewById(R.id.like_img);
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_news_like));

        likeContainer = findViewById(R.id.like_container);
        likeContainer.setOnClickListener(this);

        findViewById(R.id.comment_container).setOnClickListener(this);
    }

    /**
     * Fills every child from the comment and resets colors, enabled state and the unliked drawable
     * on both branches, so a reused view does not keep a previous comment's deleted styling.
     */
    public void bindData(@NonNull FragmentManager fragmentManager, Comment comment, String fragmentTag) {
        this.postId = comment.postId;
        this.dialogTag = fragmentTag;
        this.fragmentManager = fragmentManager;
        this.comment = comment;
        ColorTextBuilder builder = new ColorTextBuilder();
        // An empty nickname clears the name view.
        if (!TextUtils.isEmpty(comment.replyerNickName)) {
            nameText.setText(comment.replyerNickName);
        } else {
            nameText.setText("");
        }
        // When the comment answers someone, the localized reply prefix built from toNickName comes
        // before the text.
        if (!TextUtils.isEmpty(comment.toNickName)) {
            builder.append(BaseApplication.instance.getString(R.string.to_nickname_prefix, comment.toNickName));
        }
        // On an Arabic locale a Unicode right-to-left embedding mark goes ahead of the comment
        // text so mixed-direction text renders right to left.
        builder.append(NewsUtils.isArabicLocale() ? "\u202B" : "");
        builder.append(comment.text);
        contentText.setText(builder);
        replyButton.setOnClickListener(this);

        timeText.setText(TimeUtils.formatTimeSince(comment.createTimestamp));
        likeCountText.setText(NewsUtils.formatLikeCount(comment.likeCount, true));
        // A like value of "1" means the current user liked this comment; any other value,
        // including null, shows it as not liked.
        likeButton.setLiked("1".equals(comment.like));
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton view) {
                handleLikeClick(CommentView.this, view);
            }

            @Override
            public void unLiked(LikeButton view) {
                handleLikeClick(CommentView.this, view);
            }
        });

        final Context context = getContext();
        final HeaderImageView headerImageView = avatarView;
        headerImageView.setDecoration(this.comment.decoration);
        ImageUtils.loadWithPlaceholder(context,
                this.comment.replyerAvatarUrl, headerImageView,
                R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        // The lambda reads this.comment at click time, so after a rebind it opens the profile for
        // the newly bound comment's postUserId.
        headerImageView.setOnClickListener(v -> UserInfoActivity.start(context, this.comment.postUserId, "comment"));

        // isDelete of 1 forces the gray unliked icon and disables the row, reply button and like
        // button; any other value restores the normal look and the stored like state.
        if(comment.isDelete == 1){//deleted
            contentText.setTextColor(Color.parseColor("#9ca0ab"));
            int color = Color.parseColor("#dcdee5");
            replyButton.setTextColor(color);
            likeCountText.setTextColor(color);
            setEnabled(false);
            replyButton.setEnabled(false);
            likeButton.setEnabled(false);
            likeButton.setLiked(false);
            likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(BaseApplication.instance, R.drawable.ic_news_like_gray));
        }
        else {
            likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(BaseApplication.instance, R.drawable.ic_news_like));
            contentText.setTextColor(Color.parseColor("#353a45"));
            int color = Color.parseColor("#8f96a7");
            replyButton.setTextColor(color);
            likeCountText.setTextColor(color);
            setEnabled(true);
            replyButton.setEnabled(true);
            likeButton.setEnabled(true);
            likeButton.setLiked("1".equals(comment.like));
        }
    }

    /**
     * Time of the last accepted like tap; it starts at 0 so the first tap passes, and rejected
     * taps leave it unchanged.
     */
    public long lastLikeClickTime = 0L;

    /**
     * Static helper acting on the given row: after the debounce it records the tap time, cancels
     * any pending like request and enqueues a circleLike call for this post and comment, passing
     * the result and the computed flag to CommentLikeCallback.
     */
    public static void handleLikeClick(CommentView commentView, View view) {
        // ignore clicks that come within 500 ms of the previous one
        if (Math.abs(System.currentTimeMillis() - commentView.lastLikeClickTime) < 500) {
            return;
        }

        // The button has already toggled, so the request asks for the state it now shows ("1"
        // liked, "0" not).
        final boolean liked = !commentView.likeButton.isLiked();
        commentView.lastLikeClickTime = System.currentTimeMillis();
        if (commentView.likeCall != null) commentView.likeCall.cancel();
        commentView.likeCall = ServiceFactory.create(ApiService.class)
                .circleLike(commentView.postId, commentView.comment.commentId, liked ? "0" : "1");
        commentView.likeCall.enqueue(new CommentLikeCallback(commentView, liked));
    }

    @Override
    public void onClick(View v) {
        // The like container has no handler of its own; performClick toggles the like button so
        // its OnLikeListener runs the same path as a direct tap.
        switch (v.getId()) {
            case R.id.comment_container:
                ReplyCommentFragment.open(fragmentManager, null, comment);
                break;
            case R.id.reply_btn:
                CommentInputDialogFragment
                        .newInstance(comment.postId, comment.referId, comment.replyerNickName, comment.postUserId, comment.commentId)
                        .show(fragmentManager, dialogTag);
                break;
            case R.id.like_container:
                likeButton.performClick();
                break;
        }
    }

}
