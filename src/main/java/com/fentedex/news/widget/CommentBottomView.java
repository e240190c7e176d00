package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.circle.like.CircleLikeManager;
import app.push.notify.NewsUtils;
import app.ui.custom.CommentLikeListener;

import com.fentedex.common.report.Report;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.like.LikeButton;
import com.transsnet.news.more.gh.R;

/**
 * The comment bar at the bottom of a detail page: an "add a comment" box, the comment count and
 * the like button. A tap on the box or on the count is first offered to the host (the listener
 * given to bind); when the host does not take it (returns false) the bar opens the comment input.
 */
public class CommentBottomView extends LinearLayout {
    public final TextView inputView;
    public final TextView commentText;
    public final LikeButton likeButton;
    public final TextView likeText;
    public FragmentActivity activity;
    public ICircle data;
    public String pageType;
    /** The host's answer to a tap on the input box, then to a tap on the comment count. */
    public Hooks hooks;

    public interface Hooks {
        boolean onInputTap();

        boolean onCommentTap();
    }

    /** onOpen: the input box was tapped; onClose: the comment count was tapped. */
    public interface Listener {
        boolean onOpen();

        boolean onClose();
    }

    public interface InputListener {
        boolean onInputOpen();

        boolean onInputClose();
    }

    /** isFiltered: the input box was tapped; onCommentClick: the comment count was tapped. */
    public interface CommentActionListener {
        boolean isFiltered();

        boolean onCommentClick();
    }

    public interface Callback {
        boolean isFiltered();

        boolean collapseAppBar();
    }

    /** shouldIntercept: the input box was tapped; onCommentClose: the comment count was tapped. */
    public interface CommentListener {
        boolean onCommentClose();

        boolean shouldIntercept();
    }

    public CommentBottomView(Context context) {
        this(context, null);
    }

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputView = new TextView(context);
        inputView.setText(R.string.add_comment);
        commentText = new TextView(context);
        likeButton = new LikeButton(context);
        likeText = new TextView(context);
        // the like icon's drawables are plain colours with no size of their own
        int icon = (int) (24 * getResources().getDisplayMetrics().density);
        commentText.setPadding(icon / 2, 0, icon / 2, 0);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(commentText);
        addView(likeButton, new LayoutParams(icon, icon));
        addView(likeText);
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_news_like_bottom));
        likeButton.setOnLikeListener(new CommentLikeListener(this));
        inputView.setOnClickListener(v -> {
            if (hooks == null || !hooks.onInputTap()) {
                showCommentInput();
            }
        });
        commentText.setOnClickListener(v -> {
            if (hooks == null || !hooks.onCommentTap()) {
                showCommentInput();
            }
        });
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void bind(ListArticle article, String pageType, Listener listener) {
        bindData(article, pageType, listener == null ? null : new Hooks() {
            public boolean onInputTap() {
                return listener.onOpen();
            }

            public boolean onCommentTap() {
                return listener.onClose();
            }
        });
    }

    public void bind(ListArticle article, String pageType, InputListener listener) {
        bindData(article, pageType, listener == null ? null : new Hooks() {
            public boolean onInputTap() {
                return listener.onInputOpen();
            }

            public boolean onCommentTap() {
                return listener.onInputClose();
            }
        });
    }

    public void bind(AudioVO audio, String pageType, CommentActionListener listener) {
        bindData(audio, pageType, listener == null ? null : new Hooks() {
            public boolean onInputTap() {
                return listener.isFiltered();
            }

            public boolean onCommentTap() {
                return listener.onCommentClick();
            }
        });
    }

    public void bindArticle(ListArticle article, String pageType, CommentListener listener) {
        bindData(article, pageType, listener == null ? null : new Hooks() {
            public boolean onInputTap() {
                return listener.shouldIntercept();
            }

            public boolean onCommentTap() {
                return listener.onCommentClose();
            }
        });
    }

    public void bindVideo(ListVideo video, String pageType, Hooks hooks) {
        bindData(video, pageType, hooks);
    }

    public final void bindData(ICircle data, String pageType, Hooks hooks) {
        this.data = data;
        this.pageType = pageType;
        this.hooks = hooks;
        inputView.setVisibility(VISIBLE);
        int comments = data == null ? 0 : data.getCommentNum();
        commentText.setText(comments <= 0 ? getResources().getString(R.string.comment) : NewsUtils.formatCount(comments));
        likeButton.setLiked(data != null && "1".equals(data.getLike()));
        int likes = data == null ? 0 : data.getLikeNum();
        likeText.setText(likes <= 0 ? getResources().getString(R.string.like) : NewsUtils.formatCount(likes));
    }

    /** Opens the comment input for the bound item; videos and other items use their own tags. */
    public void showCommentInput() {
        if (activity == null || data == null) {
            return;
        }
        CommentInputDialogFragment.newInstance(data)
                .show(activity.getSupportFragmentManager(), data.getContentType() == 1 ? "TAG_VIDEO" : "TAG_ARTICLE");
    }

    public void hideInput() {
        inputView.setVisibility(GONE);
    }

    /** The like button was toggled: the like goes to the server and is reported for the page. */
    public static void onLikeChanged(CommentBottomView view, boolean liked) {
        ICircle data = view.data;
        if (data == null) {
            return;
        }
        int likes = Math.max(data.getLikeNum() - ("1".equals(data.getLike()) ? 1 : 0) + (liked ? 1 : 0), 0);
        view.likeText.setText(likes <= 0 ? view.getResources().getString(R.string.like) : NewsUtils.formatCount(likes));
        CircleLikeManager.getInstance().likeCircle(data.getTopicId(), liked, null);
        Report.Builder builder = new Report.Builder();
        builder.itemId = data.getId();
        builder.sourceType = data.getSourceType();
        builder.action = liked ? "action_like" : "action_unlike";
        builder.refer = view.pageType;
        Analytics.reportOrQueue(builder.build());
    }
}
