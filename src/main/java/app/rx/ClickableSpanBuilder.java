/*
 * Builds styled text by appending plain or coloured pieces and marking existing ranges as
 * clickable. Each method returns the same builder so that calls can be chained.
 */
package app.rx;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;


public class ClickableSpanBuilder extends SpannableStringBuilder {

    public ClickableSpanBuilder() {
    }

    public ClickableSpanBuilder(CharSequence sequence) {
        super(sequence);
    }

    public ClickableSpanBuilder appendText(CharSequence text) {
        append(text);
        return this;
    }

    /**
     * Appends the text drawn in the colour.
     */
    public ClickableSpanBuilder appendColored(CharSequence text, @ColorInt int color) {
        // The start is read before appending so that the colour span covers exactly the new text.
        // For example, appending "abc" to 5 characters colours offsets 5 to 8.
        int start = length();
        append(text);
        setSpan(new ForegroundColorSpan(color), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Marks startIndex to startIndex + length, so both must lie inside the current text. The
     * clickable span's draw state only turns underlining off, which leaves the colour to the
     * separate ForegroundColorSpan. A null listener makes clicks do nothing.
     */
    public ClickableSpanBuilder setClickSpan(int startIndex, int length, @ColorInt int color, @Nullable ClickListener clickListener) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range joins both spans,
        // while text inserted at its end does not.
        this.setSpan(clickableSpan, startIndex, startIndex + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }
}
