package com.fentedex.news.detailmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.fentedex.news.widget.ClearEditText;

public class BackClearEditText extends ClearEditText {

    public OnBackClickListener backClickListener;

    public BackClearEditText(Context context) {
        super(context);
    }

    public BackClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back also drops focus and hides the cursor.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            setCursorVisible(false);
        }
        if (backClickListener != null) {
            backClickListener.onBackClick();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void setBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
