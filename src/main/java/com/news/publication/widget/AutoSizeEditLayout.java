/*
 * Stacks a center-cropped picture under a centered MentionEditText that has no background of its
 * own and fills the width. After each text change the text size is recomputed in a step posted to
 * the editor, so it runs after the change has been handled. A global layout listener compares the
 * visible window frame with the root view's height and reports each keyboard change to the one
 * KeyboardListener. setBg keeps the chosen Background and loads its url with Glide.
 */
package com.news.publication.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.news.publication.data.Background;

/**
 * The text post's editor over a background picture. The text shrinks as it grows longer, and the
 * listener hears when the soft keyboard opens or closes.
 */
public class AutoSizeEditLayout extends FrameLayout {

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public final ImageView backgroundView;
    public final MentionEditText editText;
    public Background background;
    public KeyboardListener visibleListener;
    /**
     * The last reported state. It starts as hidden, and the listener hears only changes from it.
     */
    private boolean keyboardShown;

    public AutoSizeEditLayout(Context context) {
        this(context, null);
    }

    public AutoSizeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = new MentionEditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted rather than run here, so the new size is set after the current text
                // change completes instead of inside the watcher callback.
                editText.post(() -> resizeText());
            }
        });
        // Before layout, getLineCount returns 0, so a new editor starts at 24sp.
        resizeText();
        getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboard);
    }

    /**
     * Up to 3 lines read at 24sp, up to 6 at 20sp, longer text at 16sp.
     */
    public void resizeText() {
        int lines = getlineCount();
        // With 5 lines the first test fails and the second picks 20sp. With 7 lines both tests
        // fail and the size is 16sp.
        float size = lines <= 3 ? 24f : lines <= 6 ? 20f : 16f;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * The keyboard counts as open while it covers more than a sixth of the screen.
     */
    private void checkKeyboard() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screen = getRootView().getHeight();
        // A height of zero means the view has not been laid out yet. Skipping that pass avoids a
        // false report of an open keyboard.
        if (screen == 0) {
            return;
        }
        // For a root view 1920 px tall the threshold is 320. A visible frame ending at 1200 leaves
        // 720 px covered, which counts as shown; one ending at 1800 leaves 120 px, which does not.
        boolean shown = screen - visible.bottom > screen / 6;
        // Global layout fires on every layout pass, so only a change of state reaches the
        // listener.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (visibleListener != null) {
                if (shown) {
                    visibleListener.onKeyboardShown();
                } else {
                    visibleListener.onKeyboardHidden();
                }
            }
        }
    }

    public MentionEditText getResizableEditText() {
        return editText;
    }

    public Background getEditBackground() {
        return background;
    }

    /**
     * A null background, or one without a url, clears the picture.
     */
    public void setBg(Background bg) {
        background = bg;
        if (bg == null || bg.url == null) {
            backgroundView.setImageDrawable(null);
        } else {
            Glide.with(this).load(bg.url).centerCrop().into(backgroundView);
        }
    }

    public void setVisibleListener(KeyboardListener listener) {
        this.visibleListener = listener;
    }

    public void setOnMentionInputListener(MentionEditText.OnMentionInputListener listener) {
        editText.setOnMentionInputListener(listener);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public int getlineCount() {
        return editText.getLineCount();
    }
}
