/*
 * Shows one of two states in a centred vertical column: a spinner while loading, or a text
 * message. Both children are built in the constructor, and the view starts in the loading look
 * with the message hidden. Each show method makes the whole view visible and swaps which child is
 * shown, so the two may be called in any order and any number of times. Only the message state
 * makes the view clickable, so taps reach the host's click listener only while a message is up.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The first-load state of a list: a spinner while loading, or a message (tap to retry through
 * the click listener the host sets).
 */
public class LoadingViewNew extends LinearLayout {
    public final ProgressBar progressBar;
    public final TextView messageView;

    public LoadingViewNew(Context context) {
        this(context, null);
    }

    public LoadingViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden from the start so that a fresh view shows only the spinner until showMessage is
        // called.
        messageView.setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // With the view not clickable, a tap during loading is not handled as a click, so the
        // host's retry listener does not fire over the spinner.
        setClickable(false);
        progressBar.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
    }

    public void showMessage(CharSequence message) {
        setVisibility(VISIBLE);
        // Clickable again so a tap on the message reaches the listener the host set.
        setClickable(true);
        progressBar.setVisibility(GONE);
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }
}
