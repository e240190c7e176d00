/*
 * The field watches its own text and keeps clearIcon in its end compound-drawable slot only while
 * it is focused and holds text. updateClearIcon runs at construction, on each focus change and on
 * each text change. onTouchEvent takes an ACTION_UP over the end padding as a tap on the icon.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.transsnet.news.more.gh.R;

/**
 * An input with a clear icon at its end while it has focus and text; a tap on the icon empties it.
 * setError shows the error in the view given to setErrorView (activated marks the error), and any
 * edit clears it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    public Drawable clearIcon;
    public TextView errorView;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // 16dp, e.g. 48 px at density 3; setCompoundDrawablesRelative uses the drawable's own
        // bounds, so they must be set here.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // Run once so the slot matches the initial focus and text.
        updateClearIcon();
    }

    public void setErrorView(TextView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void setError(CharSequence error) {
        if (errorView == null) {
            super.setError(error);
            return;
        }
        // activated marks an error shown in errorView; onTextChanged only clears when it is set.
        setActivated(error != null);
        errorView.setText(error);
        errorView.setVisibility(error == null ? GONE : VISIBLE);
    }

    public final void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = hasFocus() && !TextUtils.isEmpty(getText()) ? clearIcon : null;
        // Start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end slot; null means no icon is shown, so the touch goes on to the
        // EditText.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            int iconStart = getTotalPaddingRight();
            // Total padding on a side includes the compound drawable, so LTR with width 300 and
            // right total padding 60 clears on an up at x 250 but not at x 230.
            boolean onIcon = rtl ? x < getTotalPaddingLeft() : x > getWidth() - iconStart;
            if (onIcon) {
                // This fires onTextChanged, which removes the icon and clears an error in
                // errorView.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Same signature as TextView's onTextChanged, so this method overrides it too and can run
        // inside the super constructor, before clearIcon is set; hence the null checks here and
        // below.
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (errorView != null && isActivated()) {
            setError(null);
        }
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
