/*
 * Draws a span of text as a tag: a rounded rectangle in one color behind the text in another.
 * getSize measures the text, stores the padded width in the width field and returns it. draw uses
 * that stored width as the box and centres the text in it, so getSize must run before draw.
 */
package app.ui.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class RoundedTagSpan extends ReplacementSpan {

    public int bgColor;
    public int textColor;
    public int width;
    /**
     * getSize makes the width 2 * paddingX + text width. With the default 6 and a text 60 px
     * wide, that is 72.
     */
    public int paddingX = 6;
    public int paddingY = 6;
    public float radius;
    /**
     * Zero keeps the paint's own size; only getSize applies a non-zero value, draw doesn't set it.
     */
    public float textSize;

    public RoundedTagSpan(@ColorInt int bgColor, float radius, @ColorInt int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
    }

    @Override
    public void draw(
            @NonNull Canvas canvas,
            CharSequence text,
            int start,
            int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        //获取文本的宽高
        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);

        //计算绘制位置
        RectF rect = new RectF(x, top, x + width, y + ((y - top) >> 2));
        // The box runs from top to a quarter of (y - top) below the baseline: top 0 and y 40 give
        // a bottom of 50. Text 60 wide in a 72-wide box starts 6 px right of x.
        float finalX = rect.left + (rect.width() - bounds.width()) / 2;
        float baseLine = rect.bottom - (rect.height() - bounds.height()) / 2;
        RectF textRect = new RectF(finalX, baseLine - bounds.height(), finalX + bounds.width(), baseLine);
        RectF outerBounds = new RectF(textRect);
        // Negative insets grow the rectangle outward by paddingX and paddingY on each side,
        // forming the background.
        outerBounds.inset(-paddingX, -paddingY);

        //绘制背景
        paint.setColor(bgColor);
        canvas.drawRoundRect(outerBounds, radius, radius, paint);
        //绘制文本
        paint.setColor(textColor);
        canvas.drawText(text, start, end, textRect.left, textRect.bottom, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @NonNull Paint.FontMetricsInt fm) {

        if (this.textSize != 0) {
            paint.setTextSize(this.textSize);
        }

        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);

        width = paddingX * 2 + bounds.width();

        return width;
    }
}
