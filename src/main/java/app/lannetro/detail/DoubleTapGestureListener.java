/*
 * Turns gestures on the player view into like, heart-burst and pause actions for one
 * LannetroDetailHolder. A press within 400 ms of the last recorded press adds a heart image at the
 * touch point and plays a scale, fade, rotate and rise animation on it, then hands the parent and
 * image to RemoveViewListener. The detector's double-tap callback presses the like button only
 * when it is not yet liked. A confirmed single tap toggles pause through the holder's pause icon
 * and player controller.
 */
package app.lannetro.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.lannetro.anim.LikeAnimUtils;
import app.lannetro.anim.RemoveViewListener;
import app.lannetro.anim.RotationInterpolator;

import com.transsnet.news.more.gh.R;

import java.util.Random;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LannetroDetailHolder holder;
    public DoubleTapGestureListener(LannetroDetailHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Goes through the button's own click handler and is skipped while already liked.
        if (!holder.likeButton.isLiked()) {
            holder.likeButton.onClick(holder.likeButton);
        }

        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // 两次按下间隔小于 400ms 视为连击
        long uptimeMillis = SystemClock.uptimeMillis();
        boolean doubleTap;
        // lastDownTime is a static field in LikeAnimUtils, so it is shared by every holder, and it
        // moves only on a press that is not a double tap. For presses at 0, 300 and 650 ms, the
        // one at 300 is a double tap and lastDownTime stays 0. The one at 650 is not, since 650 -
        // 0 ≥ 400, and it becomes the new reference.
        if (Math.abs(uptimeMillis - LikeAnimUtils.lastDownTime) < 400L) {
            doubleTap = true;
        } else {
            LikeAnimUtils.lastDownTime = uptimeMillis;
            doubleTap = false;
        }

        if (doubleTap) {
            ViewGroup parent = (ViewGroup) holder.itemView;
            Context context = parent.getContext();
            ImageView drawableView = new ImageView(context);
            // The 300x300 heart is offset so its horizontal centre sits on the touch x and its
            // bottom sits 60 px above the touch y. A press at (500, 800) gives a left margin of
            // 350 and a top margin of 440, so the heart spans 350–650 and 440–740.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(300, 300);
            layoutParams.topToTop = 0;
            layoutParams.leftToLeft = 0;
            layoutParams.leftMargin = (int) e.getX() - 150;
            layoutParams.topMargin = (int) e.getY() - 360;
            drawableView.setImageDrawable(context.getResources().getDrawable(R.drawable.lannetro_like));
            drawableView.setLayoutParams(layoutParams);
            parent.addView(drawableView);

            AnimatorSet animatorSet = new AnimatorSet();
            AnimatorSet.Builder builder = animatorSet.play(
                    // 进场
                    LikeAnimUtils.createAnimator(drawableView, "scaleX", 2f, 0.8f, 100, 0))
                    .with(LikeAnimUtils.createAnimator(drawableView, "scaleY", 2f, 0.8f, 100, 0));

            // 随机旋转角度
            ObjectAnimator rotation = ObjectAnimator.ofFloat(drawableView, "rotation",
                    new float[]{new Random().nextInt(60) - 30});
            rotation.setDuration(0);
            rotation.setStartDelay(0);
            rotation.setInterpolator(new RotationInterpolator());
            builder.with(rotation)
                    .with(LikeAnimUtils.createFadeAnimator(drawableView, 0f, 1f, 100, 0))
                    .with(LikeAnimUtils.createAnimator(drawableView, "scaleX", 0.8f, 1f, 60, 150))
                    .with(LikeAnimUtils.createAnimator(drawableView, "scaleY", 0.8f, 1f, 60, 150));

            // 退场动画
            ObjectAnimator translation = ObjectAnimator.ofFloat(drawableView, "translationY", new float[]{0f, -1200f});
            translation.setInterpolator(new LinearInterpolator());
            translation.setStartDelay(400);
            translation.setDuration(800);
            builder.with(translation)
                    .with(LikeAnimUtils.createFadeAnimator(drawableView, 1f, 0f, 300, 400))
                    .with(LikeAnimUtils.createAnimator(drawableView, "scaleX", 1f, 3f, 700, 400))
                    .with(LikeAnimUtils.createAnimator(drawableView, "scaleY", 1f, 3f, 700, 400));

            animatorSet.start();
            animatorSet.addListener(new RemoveViewListener(parent, drawableView));
            return true;
        } else {
            return super.onDown(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // pauseIcon's visibility doubles as the pause state: GONE means playing, so the tap
        // pauses, and any other visibility resumes.
        if (holder.pauseIcon.getVisibility() == View.GONE) {
            holder.pauseIcon.setVisibility(View.VISIBLE);
            holder.playerController.pause();
        } else {
            holder.pauseIcon.setVisibility(View.GONE);
            holder.playerController.resume();
        }

        return super.onSingleTapConfirmed(e);
    }
}
