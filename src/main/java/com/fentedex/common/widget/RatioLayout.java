package com.fentedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps width / height at {@code ratio} (1.77 for 16:9 media, 1 for a square)
 * and takes {@code widthRatioInParent} of the width it is offered. With no ratio set it measures
 * as a plain FrameLayout.
 */
public class RatioLayout extends FrameLayout {
    public float ratio;
    public float widthRatioInParent = 1f;

    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    public void setWidthRatioInParent(float widthRatioInParent) {
        if (this.widthRatioInParent != widthRatioInParent) {
            this.widthRatioInParent = widthRatioInParent;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio <= 0 || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        width = (int) (width * widthRatioInParent);
        int height = (int) (width / ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
