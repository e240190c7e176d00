package com.news.publication.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The post editor's frame: it knows which text field takes the typing (the input view, switched
 * when another field gains focus) and tells the listener when the soft keyboard opens or closes.
 */
public class PostSmoothInputLayout extends LinearLayout implements View.OnFocusChangeListener {

    public interface OnKeyboardChangeListener {
        void onSoftInputChanged(boolean open);
    }

    public EditText inputEditText;
    public OnKeyboardChangeListener keyboardChangeListener;
    private boolean softInputOpen;

    public PostSmoothInputLayout(Context context) {
        this(context, null);
    }

    public PostSmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        getViewTreeObserver().addOnGlobalLayoutListener(this::checkSoftInput);
    }

    public void setInputView(EditText editText) {
        this.inputEditText = editText;
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.keyboardChangeListener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view instanceof EditText) {
            setInputView((EditText) view);
        }
    }

    /**
     * The keyboard counts as open while it covers more than a sixth of the screen.
     */
    private void checkSoftInput() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screen = getRootView().getHeight();
        if (screen == 0) {
            return;
        }
        boolean open = screen - visible.bottom > screen / 6;
        if (open != softInputOpen) {
            softInputOpen = open;
            if (keyboardChangeListener != null) {
                keyboardChangeListener.onSoftInputChanged(open);
            }
        }
    }
}
