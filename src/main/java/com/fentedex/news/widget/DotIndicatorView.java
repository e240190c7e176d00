/*
 * Measures itself to fit count dots of 3dp radius with 6dp gaps plus padding, and draws them
 * centred in whatever size it is given. count is a plain field; setting it neither re-measures nor
 * redraws.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.transsnet.news.more.gh.R;

/**
 * A row of {@link #count} dots under a paged list; the selected page's dot is drawn in the accent
 * colour, the others in grey.
 */
public class DotIndicatorView extends View {
    public int count = 3;
    public int selected;
    public final float radius;
    public final float gap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int selectedColor;
    public final int normalColor;

    public DotIndicatorView(Context context) {
        this(context, null);
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        selectedColor = ContextCompat.getColor(context, R.color.purpley_blue);
        normalColor = ContextCompat.getColor(context, R.color.pale_grey);
    }

    /** Marks the dot of the given page (0-based). */
    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. density 2 and count 3: radius 6 and gap 12 give 3*12 + 2*12 = 60 px wide and 12 px
        // high, before padding.
        int width = (int) (count * 2 * radius + (count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize takes an EXACTLY size as given and caps the wanted size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + (count - 1) * gap;
        // Centring ignores padding. Width 100 with a 60 px block puts the first centre at 20 + 6 =
        // 26, then 44 and 62.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A selected index outside 0..count-1 leaves every dot grey.
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
