/*
 * Builds a white vertical column of progress bar, icon, message and action text that fills the
 * frame. Every public show method ends in show(), which makes the view visible, shows or hides
 * each child from its argument (0 icon or null text hides it) and makes the frame clickable only
 * for error and empty states. hide() only sets GONE; the next show call sets every child again.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.transsnet.news.more.gh.R;

/**
 * Covers a page while its content loads, and shows an error or empty state when it cannot:
 * an icon (0 for none), a message (null for the default text) and an action label. A tap anywhere
 * goes to the host's click listener (a retry). "rounded" gives the content the rounded-bottom
 * background of a detail opened as a sheet from a push.
 */
public class LoadingView extends FrameLayout {
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final ImageView iconView;
    public final TextView messageView;
    public final TextView actionView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundColor(Color.WHITE);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        // The action is the only child given a colour here.
        actionView.setTextColor(getResources().getColor(R.color.purpley_blue));
        // The progress bar takes this object, and each other child gets its own copy, so a later
        // change to one child's params does not reach the rest.
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(progressBar, wrap);
        contentLayout.addView(iconView, new LinearLayout.LayoutParams(wrap));
        contentLayout.addView(messageView, new LinearLayout.LayoutParams(wrap));
        contentLayout.addView(actionView, new LinearLayout.LayoutParams(wrap));
    }

    public void showLoading(String message) {
        showLoading(message, false);
    }

    public void showLoading(String message, boolean rounded) {
        // An empty message counts as none and hides the text; loading never shows an action.
        show(true, 0, TextUtils.isEmpty(message) ? null : message, null, rounded);
        setClickable(false);
    }

    public void showError(int iconRes, String message, String action) {
        showError(iconRes, message, action, false);
    }

    public void showError(int iconRes, String message, String action, boolean rounded) {
        // Only null falls back to the retry text; an empty string is shown as it is, so the
        // message line stays visible but blank.
        show(false, iconRes, message != null ? message : getResources().getString(R.string.load_failed_tap_retry),
                action, rounded);
    }

    public void showError(int iconRes, String message, boolean showAction, String action) {
        // showAction false hides the action whatever it holds; true with a null action shows the
        // retry label instead.
        showError(iconRes, message, showAction ? actionOrRetry(action) : null, false);
    }

    public void showEmpty(int iconRes, String message, boolean showAction, String action) {
        // Same rules as the error form, with the no-content text as the default message.
        show(false, iconRes, message != null ? message : getResources().getString(R.string.no_content),
                showAction ? actionOrRetry(action) : null, false);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public final String actionOrRetry(String action) {
        return action != null ? action : getResources().getString(R.string.retry);
    }

    public final void show(boolean loading, int iconRes, String message, String action, boolean rounded) {
        setVisibility(VISIBLE);
        // While loading the cover takes no taps, so the retry listener cannot fire; error and
        // empty states take them.
        setClickable(!loading);
        // rounded swaps the white colour for the bottom-radius drawable; false leaves whatever
        // background is there.
        if (rounded) {
            contentLayout.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
        }
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        messageView.setVisibility(message != null ? VISIBLE : GONE);
        // setText(null) shows as empty, so a hidden message keeps no text from the previous state.
        messageView.setText(message);
        actionView.setVisibility(action != null ? VISIBLE : GONE);
        actionView.setText(action);
    }
}
