// Stand-in for LikeButton 0.2.3 (com.github.jd-alexander:LikeButton, not served): an image button that
// toggles between its like and unlike drawables on a click and tells its listener; no animation.
package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flips its liked state on each enabled click, shows the matching drawable and calls the listener.
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final ImageView icon;
    private Drawable likeDrawable;
    private Drawable unLikeDrawable;
    private OnLikeListener likeListener;
    private boolean isChecked;
    private boolean isEnabled = true;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        // Unlike the library, no attributes are read from attrs, so the icon stays blank until a
        // drawable is set.
        super(context, attrs);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled) {
            return;
        }
        isChecked = !isChecked;
        icon.setImageDrawable(isChecked ? likeDrawable : unLikeDrawable);
        if (likeListener != null) {
            if (isChecked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    public void setLikeDrawable(Drawable likeDrawable) {
        this.likeDrawable = likeDrawable;
        if (isChecked) {
            icon.setImageDrawable(likeDrawable);
        }
    }

    public void setUnlikeDrawable(Drawable unLikeDrawable) {
        this.unLikeDrawable = unLikeDrawable;
        if (!isChecked) {
            icon.setImageDrawable(unLikeDrawable);
        }
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        isChecked = status;
        icon.setImageDrawable(isChecked ? likeDrawable : unLikeDrawable);
    }

    public boolean isLiked() {
        return isChecked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
