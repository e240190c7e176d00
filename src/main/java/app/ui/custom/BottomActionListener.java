/*
 * Receives like results from CircleLikeManager for the BottomActionView it was built with, but
 * both the success and the error callbacks do nothing.
 */
package app.ui.custom;

import androidx.annotation.Nullable;

import app.circle.like.CircleLikeManager;

import com.fentedex.news.widget.BottomActionView;

public class BottomActionListener implements CircleLikeManager.CircleLikeCallback {

    public final BottomActionView view;

    public BottomActionListener(BottomActionView view) {
        this.view = view;
    }

    @Override
    public void onLikeSuccess(boolean liked) {

    }

    @Override
    public void onLikeError(@Nullable Throwable throwable, boolean isCancelLike) {

    }
}
