/*
 * Shows text cut to a set number of lines with a coloured expand action at the end, and on a tap
 * switches to the full text with an optional coloured collapse action. setText and onSizeChanged
 * store the text and run computeLines, which lays it out in a StaticLayout to find where the last
 * allowed line ends. getDisplayableText builds the shown text from that result and the collapsed
 * flag, and refreshText hands it to the TextView. toggle flips the state on each click and tells
 * the callback. The shared fields truncated, visibleEnd, lastLineStart and lineCount must be
 * computed before the display text is built.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import app.tracking.AttrStyleable;

import com.transsnet.news.more.gh.R;

public class ReadMoreTextView extends AppCompatTextView {
    public int maxLines;
    public CharSequence originalText;
    public CharSequence expandText;
    public CharSequence collapseText;
    /**
     * True while only the first maxLines lines are shown.
     */
    public boolean collapsed = true;
    /**
     * Buffer type from the last setText, reused each time refreshText redisplays the text.
     */
    public BufferType bufferType;
    public ForegroundColorSpan colorSpan;
    public int actionColor;
    public boolean showCollapse;

    /**
     * Width from the last size change; setText measures against it and it is 0 until the first
     * size change.
     */
    public int lastWidth;
    /** Told when a tap expands or collapses the text. */
    public CallBack callBack;

    public interface CallBack {
        void onExpand();

        void onCollapse();
    }

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    /**
     * When attributes are missing, the defaults are 5 lines, the see_more string for both actions,
     * a shown collapse action and the purpley_blue colour.
     */
    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleable.ReadMoreTextView);
        int expandTextId = typedArray.getResourceId(2, R.string.see_more);
        int collapseTextId = typedArray.getResourceId(3, R.string.see_more);

        expandText = getResources().getString(expandTextId);
        collapseText = getResources().getString(collapseTextId);
        maxLines = typedArray.getInt(5, 5);
        actionColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.purpley_blue));
        showCollapse = typedArray.getBoolean(1, true);
        typedArray.recycle();
        colorSpan = new ForegroundColorSpan(actionColor);
        // Every click on the view goes through toggle.
        setOnClickListener(v -> toggle());
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** A tap on a cut text expands it; a tap on an expanded one collapses it again. */
    public void toggle() {
        // A collapsed text that was never cut has nothing to expand, so the tap does nothing and
        // no callback fires.
        if (collapsed && !truncated) {
            return;
        }
        collapsed = !collapsed;
        refreshText();
        if (callBack != null) {
            if (collapsed) {
                callBack.onCollapse();
            } else {
                callBack.onExpand();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // as setText, a label with no text (a topic with no description) has no lines to measure
        if (!TextUtils.isEmpty(originalText)) {
            computeLines(w);
        }
        // refreshText is posted 10 ms later, so the new cut shows after this size pass and not
        // during it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshText();
            }
        }, 10);
        lastWidth = w;
    }

    public void refreshText() {
        // Calls super.setText so that the stored original text and the truncated flag survive;
        // this class's setText would store the cut text as the original.
        super.setText(getDisplayableText(), bufferType);
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        bufferType = type;
        // Reset here so toggle stays inert until getDisplayableText actually cuts the text.
        truncated = false;

        if (!TextUtils.isEmpty(text)) {
            computeLines(lastWidth);
        } else {
            // With no text, -1 turns cutting off, because getDisplayableText needs visibleEnd > 0.
            visibleEnd = -1;
        }

        super.setText(getDisplayableText(), bufferType);
        setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Set when the shown text has been cut; it enables toggle.
     */
    public boolean truncated;
    /**
     * Character index where line maxLines starts.
     */
    public int lastLineStart;
    /**
     * Character index just after line maxLines (after the first line when maxLines is 0), or -1
     * when the text fits.
     */
    public int visibleEnd;
    public int lineCount;

    /**
     * When a layout exists, its width and spacing replace the argument, so the measurement matches
     * what is rendered; otherwise the given width with default spacing is used. Example: maxLines
     * 5 with 8 laid-out lines sets visibleEnd to the end of line index 4 and lastLineStart to its
     * start; with 3 lines visibleEnd becomes -1.
     */
    public final void computeLines(int width) {
        long start = System.currentTimeMillis();

        StaticLayout lo = null;
        if (getLayout() != null) {
            width = getLayout().getWidth();
            float spacingmult = getLayout().getSpacingMultiplier();
            float spacingadd = getLayout().getSpacingAdd();
            lo = new StaticLayout(originalText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, spacingmult, spacingadd, true);
        } else {
            lo = new StaticLayout(originalText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
        }
        lineCount = lo.getLineCount();

        try {
            if (maxLines == 0) {
                visibleEnd = lo.getLineEnd(0);
            } else if (maxLines > 0 && lineCount >= maxLines) {
                visibleEnd = lo.getLineEnd(maxLines - 1);
                lastLineStart = lo.getLineStart(maxLines - 1);
            } else {
                visibleEnd = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CharSequence getDisplayableText() {
        CharSequence text = originalText;
        if (text != null && visibleEnd > 0) {
            if (collapsed) {
                // Only more lines than maxLines are cut; exactly maxLines lines show in full with
                // no action, even though visibleEnd is set.
                if (lineCount > maxLines) {
                    int accurateEnd = visibleEnd;
                    // Leaves room for "... ", the action and one more character by pulling the cut
                    // point back. Example: an 8-character action gives 8+4+1 = 13; on a
                    // 40-character last line the cut moves back 13, while on a line of 13
                    // characters or fewer it stays at the line end.
                    int actionTextLen = expandText.length() + 4 + 1;
                    if (actionTextLen < visibleEnd - lastLineStart) {
                        accurateEnd = visibleEnd - actionTextLen;
                    }

                    // The clamp keeps the cut inside the last visible line and within the text
                    // length.
                    int end = MathUtils.clamp(accurateEnd, lastLineStart, originalText.length());

                    SpannableStringBuilder ss = new SpannableStringBuilder(originalText, 0, end);
                    // A trailing newline is dropped so that "... " stays on the last visible line.
                    if (ss.toString().endsWith("\n")) {
                        ss.delete(ss.length() - 1, ss.length());
                    }

                    text = ss.append("... ").append(expandText);

                    truncated = true;
                    // The span covers only the trailing action text.
                    text = applySpan(ss, expandText);
                }
            } else {
                // When expanded, the collapse text is added right after the full text with no
                // separator, and only if showCollapse is set; otherwise the original text shows
                // unchanged.
                if (showCollapse) {
                    SpannableStringBuilder ss = new SpannableStringBuilder(originalText, 0, originalText.length()).append(collapseText);

                    text = ss;
                    text = applySpan(ss, collapseText);
                }
            }
        }
        return text;
    }

    public final CharSequence applySpan(SpannableStringBuilder ss, CharSequence subsequence) {
        // Colours the last subsequence.length() characters, so it must be called right after
        // subsequence has been appended.
        ss.setSpan(colorSpan, ss.length() - subsequence.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
