/*
 * Button made of a label and an indeterminate spinner that can switch into a loading state. While
 * loading it shows loadingText, drops its click listener and stops being clickable. Leaving the
 * loading state restores the stored label and listener. setOnClickListener and setText record
 * their values so that setLoading can put them back.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.transsnet.news.more.gh.R;

public class ProgressButtonNew extends RelativeLayout {

    public final TextView textView;
    public final ProgressBar progressBar;
    public boolean loading;
    public CharSequence loadingText;

    public OnClickListener clickListener;
    public String text;

    public ProgressButtonNew(Context context) {
        super(context);
        ProgressButtonNew.inflate(getContext(), R.layout.progress_button_new, this);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = findViewById(androidx.work.R.id.text);
        progressBar = findViewById(R.id.progress);
        // The spinner is tinted white with an SRC_IN colour filter.
        progressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        setBackgroundResource(R.drawable.progress_btn_bg);
        // The loading label defaults to the loading string resource until setLoadingText replaces
        // it.
        loadingText = getResources().getText(R.string.loading);
    }

    public ProgressButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressButtonNew.inflate(getContext(), R.layout.progress_button_new, this);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = findViewById(androidx.work.R.id.text);
        progressBar = findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        setBackgroundResource(R.drawable.progress_btn_bg);
        loadingText = getResources().getText(R.string.loading);
    }

    public void setBackgroundDrawableResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setLoading(boolean loading) {
        // A call with the current state returns early, so repeated calls do not reset the label or
        // the listener.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(loadingText);
            // super.setOnClickListener makes a non-clickable view clickable, so
            // setClickable(false) has to come after it; in the reverse order the button would stay
            // clickable while loading.
            super.setOnClickListener(null);

            setClickable(false);
            setActivated(true);
        } else {
            setActivated(false);
            progressBar.setVisibility(View.GONE);
            textView.setText(text);
            // Calling super here also makes the view clickable again, even when the stored
            // listener is null.
            super.setOnClickListener(clickListener);
        }
    }

    /**
     * The new text takes effect at once only if loading is already in progress, otherwise it is
     * shown on the next setLoading(true).
     */
    public void setLoadingText(String text) {
        this.loadingText = text;
        if (loading) {
            textView.setText(text);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    /**
     * While loading, the text is only stored and appears when loading ends.
     */
    public void setText(String text) {
        this.text = text;
        if (!loading) {
            textView.setText(text);
        }
    }

    public void setText(@StringRes int resId) {
        String text = this.getResources().getString(resId);
        setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
