package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.telephony.signal.ColorTextBuilder;

/**
 * An input with a clear icon at its end while it holds text, and its error shown in a separate
 * TextView (setErrorView) rather than in a popup. Activated state marks the error.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    public TextView errorView;
    public Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateClearIcon();
    }

    final void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], TextUtils.isEmpty(getText()) ? null : clearIcon, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the clear icon empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean onIcon = rtl ? x < getPaddingLeft() + clearIcon.getBounds().width()
                    : x > getWidth() - getPaddingRight() - clearIcon.getBounds().width();
            if (onIcon) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setErrorView(TextView errorView) {
        this.errorView = errorView;
    }

    /**
     * Shows the error in the error view (spans of a ColorTextBuilder can be tapped); null hides it.
     */
    @Override
    public void setError(CharSequence error) {
        if (errorView == null) {
            super.setError(error);
            return;
        }
        setActivated(error != null);
        errorView.setText(error);
        errorView.setVisibility(error == null ? GONE : VISIBLE);
        errorView.setMovementMethod(error instanceof ColorTextBuilder ? LinkMovementMethod.getInstance() : null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
