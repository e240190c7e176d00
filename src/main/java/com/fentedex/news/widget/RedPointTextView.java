/*
 * Text view that can paint a small filled dot near its top edge as a marker. setNeedShowReadPoint
 * stores the flag and redraws, and onDraw draws the normal text first and then the dot over it.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.push.notify.NewsUtils;

import com.transsnet.news.more.gh.R;

public class RedPointTextView extends androidx.appcompat.widget.AppCompatTextView {
    public Paint redPaint;
    //是否展示红点
    public boolean needShowRedPoint;
    public Context context;

    public RedPointTextView(Context context) {
        this(context, null);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(this.context.getResources().getColor(R.color.lightish_red));
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Same size as the view's text, so measureText below returns the text's width.
        redPaint.setTextSize(getTextSize());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!needShowRedPoint) {
            return;
        }
        //右上角红点
        boolean isRtlLayout = NewsUtils.isRtlLayout(context);
        // Radius and vertical centre are both 3 dp. In RTL the centre is 3 dp from the left edge;
        // otherwise it sits at x equal to the text's measured width, not counting padding or
        // gravity.
        canvas.drawCircle(isRtlLayout ? NewsUtils.intDpToPx(context, 3) : redPaint.measureText(getText().toString()), NewsUtils.intDpToPx(context, 3), NewsUtils.intDpToPx(context, 3), redPaint);

    }

    public void setNeedShowReadPoint(boolean needShowRedPoint) {
        this.needShowRedPoint = needShowRedPoint;
        invalidate();
    }
}
