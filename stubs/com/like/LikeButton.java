// Stand-in for LikeButton (com.github.jd-alexander:LikeButton, not served): an image that shows the
// like or unlike drawable and, on a click, flips its state and tells the listener. No animation.
package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class LikeButton extends AppCompatImageView implements View.OnClickListener {
    private Drawable likeDrawable;
    private Drawable unlikeDrawable;
    private OnLikeListener likeListener;
    private boolean liked;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLikeDrawable(Drawable drawable) {
        likeDrawable = drawable;
        setLiked(liked);
    }

    public void setUnlikeDrawable(Drawable drawable) {
        unlikeDrawable = drawable;
        setLiked(liked);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }
}
