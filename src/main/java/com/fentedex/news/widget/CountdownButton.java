package com.fentedex.news.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.transsnet.news.more.gh.R;

/**
 * A "resend" button that stays disabled while a countdown runs and shows the seconds left. Clicks
 * go to the inner ProgressButtonNew, whose id is R.id.countdown.
 */
public class CountdownButton extends FrameLayout {
    public final ProgressButtonNew progressButton;
    public String text;
    public CountDownTimer timer;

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
        text = getResources().getString(resId);
        progressButton.setText(text);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        progressButton.setOnClickListener(l);
    }

    /**
     * Disables the button for the given seconds, counting down in its label; 0 enables it now.
     */
    public void startCountdown(int seconds) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        progressButton.setLoading(false);
        if (seconds <= 0) {
            progressButton.setEnabled(true);
            progressButton.setText(text);
            return;
        }
        progressButton.setEnabled(false);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressButton.setText(text + " (" + ((millisUntilFinished + 999) / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                timer = null;
                progressButton.setEnabled(true);
                progressButton.setText(text);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
