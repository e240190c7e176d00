/*
 * Draws a span of text as a rounded tag with a background color, a text color and an optional
 * fixed text size. getSize applies the size, measures the text and stores the padded width, which
 * draw later uses as the box width, so getSize must run first. Both methods set a non-zero
 * textSize on the paint before measuring, so draw measures the text at the same size getSize used.
 */
package app.ui.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class SizedRoundedTagSpan extends ReplacementSpan {

    public int bgColor;
    public int textColor;
    public int width;
    public int paddingX = 6;
    public int paddingY = 6;
    public float radius;
    /**
     * Zero, as the three-argument constructor leaves it, keeps the paint's own size.
     */
    public float textSize;

    public SizedRoundedTagSpan(@ColorInt int bgColor, float radius, @ColorInt int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
    }

    public SizedRoundedTagSpan(@ColorInt int bgColor, float radius, @ColorInt int textColor, float textSize) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;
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
        if (this.textSize != 0) {
            paint.setTextSize(this.textSize);
        }

        paint.getTextBounds(text.toString(), start, end, bounds);

        //计算绘制位置
        RectF rect = new RectF(x, top, x + width, y + ((y - top) >> 2));
        // Centres the text horizontally: with width 72 and text 60 wide, finalX is x + 6.
        float finalX = rect.left + (rect.width() - bounds.width()) / 2;
        // Centres the text's measured height vertically in the box, whose bottom lies a quarter of
        // (y - top) below y; top 0 and y 40 give a box from 0 to 50.
        float baseLine = rect.bottom - (rect.height() - bounds.height()) / 2;
        RectF textRect = new RectF(finalX, baseLine - bounds.height(), finalX + bounds.width(), baseLine);
        RectF outerBounds = new RectF(textRect);
        // Negative insets push the background out by paddingX and paddingY around the text.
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

        // With the default paddingX of 6 and text 60 px wide, width is 72.
        width = paddingX * 2 + bounds.width();

        return width;
    }
}
