/*
 * Scales the image to fill the view and clips drawing to an oval outline, so only the circle
 * inside the centred square shows.
 */
package com.news.publication.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cropped to a circle (the largest one that fits the view).
 */
public class CircleImage extends AppCompatImageView {

    public CircleImage(Context context) {
        this(context, null);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // For a 200×100 view: size is 100, left is 50 and top is 0, so the oval spans 50
                // to 150 across and 0 to 100 down.
                int size = Math.min(view.getWidth(), view.getHeight());
                int left = (view.getWidth() - size) / 2;
                int top = (view.getHeight() - size) / 2;
                outline.setOval(left, top, left + size, top + size);
            }
        });
        // Without this, the outline would only shape the shadow and the image would still draw as
        // a rectangle.
        setClipToOutline(true);
    }
}
