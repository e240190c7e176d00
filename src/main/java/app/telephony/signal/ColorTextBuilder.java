/*
 * Adds chainable appends to SpannableStringBuilder. One of them wraps the new text in a click span
 * that draws it in a given colour and forwards taps to a callback.
 */
package app.telephony.signal;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Builds text with coloured, clickable parts (the TextView needs LinkMovementMethod).
 */
public class ColorTextBuilder extends SpannableStringBuilder {

    public interface ColorSpanListener {
        void onClick();
    }

    public ColorTextBuilder() {
    }

    public ColorTextBuilder(String text) {
        super(text);
    }

    public ColorTextBuilder appendText(CharSequence text) {
        append(text);
        return this;
    }

    /**
     * Appends text drawn in the colour, without underline, that calls the listener when tapped.
     */
    public ColorTextBuilder appendClickable(CharSequence text, int color, ColorSpanListener listener) {
        // The span runs from the length before the append to the length after it, so it covers
        // exactly the new text.
        int start = length();
        append(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside this span, so the following
        // parts are neither coloured nor clickable.
        setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
