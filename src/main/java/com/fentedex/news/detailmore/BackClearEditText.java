/*
 * An edit text that intercepts the Back key before the input method sees it, so a screen can react
 * to Back while the soft keyboard is open. Whoever sets the listener through setBackClickListener
 * also decides whether the key is consumed.
 */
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
        // Back (once, when released) drops focus, hides the cursor and tells the listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
            setCursorVisible(false);
            // The event is consumed only when a listener is set. Without one, focus and cursor are
            // still dropped, and the event then goes on to the superclass as usual.
            if (backClickListener != null) {
                backClickListener.onBackClick();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
