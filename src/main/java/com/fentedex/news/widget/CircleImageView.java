package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The app's round avatar: the library's circle image with a VIP badge drawn at its bottom right
 * while isVip is set and a badge icon is given.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public boolean isVip;

    public Drawable vipIcon;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A badge from the icon, or null without one; mutated so tinting or bounds here leave other
     * users of the drawable alone.
     */
    public Drawable createVipIcon(Drawable icon) {
        return icon == null ? null : icon.mutate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isVip && vipIcon != null) {
            // The badge takes a third of the view's width, in its bottom right corner.
            int size = getWidth() / 3;
            vipIcon.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            vipIcon.draw(canvas);
        }
    }
}
