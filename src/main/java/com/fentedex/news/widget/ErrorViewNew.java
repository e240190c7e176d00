package com.fentedex.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.transsnet.news.more.gh.R;

/**
 * Error line of a list footer: shows the message, or a tap-to-retry hint when there is none.
 */
public class ErrorViewNew extends AppCompatTextView {

    public ErrorViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showError(String err) {
        setText(TextUtils.isEmpty(err) ? getContext().getString(R.string.load_failed_tap_retry) : err);
    }
}
