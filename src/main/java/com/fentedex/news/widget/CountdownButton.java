package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.transsnet.news.more.gh.R;

/**
 * A resend button that stays disabled while a countdown runs, showing the seconds left after its
 * label, and comes back enabled with the plain label at zero. Clicks go to the inner
 * {@link #progressButton} (id countdown), which also shows the loading state of a resend.
 */
public class CountdownButton extends FrameLayout {
    public final ProgressButtonNew progressButton;
    public String label = "";
    public int secondsLeft;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            startCountdown(secondsLeft - 1);
        }
    };

    public CountdownButton(Context context) {
        this(context, null);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressButton = new ProgressButtonNew(context);
        progressButton.setId(R.id.countdown);
        addView(progressButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setText(@StringRes int resId) {
        label = getResources().getString(resId);
        if (secondsLeft <= 0) {
            progressButton.setText(label);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        progressButton.setOnClickListener(l);
    }

    /** Counts down from seconds (0 or less stops a running countdown and enables the button). */
    public void startCountdown(int seconds) {
        removeCallbacks(tick);
        secondsLeft = Math.max(seconds, 0);
        if (secondsLeft > 0) {
            progressButton.setEnabled(false);
            progressButton.setText(getResources().getString(R.string.countdown_label, label, secondsLeft));
            postDelayed(tick, 1000);
        } else {
            progressButton.setEnabled(true);
            progressButton.setText(label);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
