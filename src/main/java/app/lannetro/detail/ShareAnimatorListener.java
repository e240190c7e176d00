/*
 * Swaps the share button to another icon while an animation runs, then restores the normal icon at
 * scale 1 on end or cancel. On Android, a cancel is followed by onAnimationEnd, so both paths
 * reset the same state.
 */
package app.lannetro.detail;

import android.animation.Animator;

import com.transsnet.news.more.gh.R;

public class ShareAnimatorListener implements Animator.AnimatorListener {
    public final LannetroDetailHolder holder;

    public ShareAnimatorListener(LannetroDetailHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        holder.shareButton.setImageResource(R.drawable.share_whatsapp);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.shareButton.setScaleX(1.0f);
        holder.shareButton.setScaleY(1.0f);
        holder.shareButton.setImageResource(R.drawable.ic_icon_share);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        holder.shareButton.setScaleX(1.0f);
        holder.shareButton.setScaleY(1.0f);
        holder.shareButton.setImageResource(R.drawable.ic_icon_share);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
