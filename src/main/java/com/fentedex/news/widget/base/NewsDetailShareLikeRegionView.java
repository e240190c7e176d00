/*
 * Builds a horizontal row with a like button, its count and a share label, and links their
 * actions. setData has to be called first, because both a share tap and onLike return early while
 * data is null. Like toggles come from the LikeButton's listener into onLike, which changes a
 * local count, redraws it, sends the like through CircleLikeManager and then tells the
 * ActionListener. A tap on the count is forwarded to the button, so it toggles the same way. A
 * share tap opens the share dialog only when an activity is set, and reports onShare either way.
 */
package com.fentedex.news.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import app.circle.like.CircleLikeManager;
import app.push.notify.NewsUtils;

import com.fentedex.news.circle.ICircle;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.transsnet.news.more.gh.R;

/**
 * The like and share row under a detail: the like button with its count, and a share button that
 * opens the share dialog. Each action is sent to the server (likes) and told to the host's
 * ActionListener, which reports it.
 */
public class NewsDetailShareLikeRegionView extends LinearLayout {
    public final LikeButton likeButton;
    public final TextView likeText;
    public final TextView shareText;
    public FragmentActivity activity;
    public ICircle data;
    public ActionListener actionListener;
    /**
     * The count on screen, taken from the data in setData and then changed locally by each toggle.
     * Only the next setData resets it.
     */
    private int likeCount;

    public interface ActionListener {
        void onShare();

        void onLikeChanged(boolean liked);
    }

    public NewsDetailShareLikeRegionView(Context context) {
        this(context, null);
    }

    public NewsDetailShareLikeRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        likeButton = new LikeButton(context);
        likeText = new TextView(context);
        shareText = new TextView(context);
        shareText.setText(R.string.share);
        // the like icon's drawables are plain colours with no size of their own
        int icon = (int) (24 * getResources().getDisplayMetrics().density);
        // Left padding of one icon width keeps the share label apart from the count.
        shareText.setPadding(icon, 0, 0, 0);
        addView(likeButton, new LayoutParams(icon, icon));
        addView(likeText);
        addView(shareText);
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_news_like_bottom));
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                onLike(true);
            }

            @Override
            public void unLiked(LikeButton button) {
                onLike(false);
            }
        });
        // Goes through the button's own click, so the count text toggles the like and fires the
        // same OnLikeListener.
        likeText.setOnClickListener(v -> likeButton.onClick(likeButton));
        shareText.setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            // Without an activity the dialog is skipped, but the share is still reported to the
            // listener below.
            if (activity != null) {
                NewsUtils.showCircleShareDialog(activity.getSupportFragmentManager(), data);
            }
            if (actionListener != null) {
                actionListener.onShare();
            }
        });
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setData(ICircle data) {
        this.data = data;
        // Only the string "1" counts as liked; any other value, null included, shows the button
        // unliked.
        likeButton.setLiked("1".equals(data.getLike()));
        likeCount = data.getLikeNum();
        showLikeCount(likeCount);
    }

    public final void showLikeCount(int count) {
        // Zero or less shows the plain like label instead of a number; for example, 0 shows the
        // label and 1200 goes through NewsUtils.formatCount.
        likeText.setText(count <= 0 ? getResources().getString(R.string.like) : NewsUtils.formatCount(count));
    }

    /** Likes are shown at once; the count moves by one and the request goes to the server. */
    public final void onLike(boolean liked) {
        if (data == null) {
            return;
        }
        // Moves the count by one and clamps it at zero: 5 becomes 6 on a like, and 0 stays 0 on an
        // unlike (max(-1, 0)).
        likeCount = Math.max(likeCount + (liked ? 1 : -1), 0);
        showLikeCount(likeCount);
        // Sent with no callback, so the count shown does not depend on the server's reply.
        CircleLikeManager.getInstance().likeCircle(data.getTopicId(), liked, null);
        if (actionListener != null) {
            actionListener.onLikeChanged(liked);
        }
    }
}
