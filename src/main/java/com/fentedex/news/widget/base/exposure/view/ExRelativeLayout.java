/*
 * Measures how long a RelativeLayout stays visible and reports that interval through
 * ExposureReporter. comeInTime is reset on attach, on onExposed() and on window focus gain. Detach
 * and focus loss end the interval with reportExposure(). Exposure flags and detach handling are
 * passed to ExposureHelper with this view rather than handled in the class. A scroll listener
 * latches hasExposed once more than half the height is on screen.
 */
package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.report.ExposureReporter;
import app.report.exposure.view.ExposureHelper;
import app.report.exposure.view.ViewReportable;

import com.fentedex.common.report.Report;

public class ExRelativeLayout extends RelativeLayout implements ViewReportable {
    public View trackedView = null;
    public Rect visibleRect = null;
    public boolean hasExposed = false;
    public RelativeScrollListener scrollListener;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener = null;
    public long comeInTime = SystemClock.elapsedRealtime();

    /**
     * Report payload; when null, nothing is sent, and each report writes intervalTime into this
     * object.
     */
    public Report.Builder reportBuilder = null;

    public ExRelativeLayout(Context context) {
        this(context, null);
    }

    public ExRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackedView = this;
        visibleRect = new Rect();
        hasExposed = false;
        scrollListener = new RelativeScrollListener();
        focusListener = new RelativeFocusListener();
    }

    @Override
    public void onExposed() {
        comeInTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void setExposed(boolean exposed) {
        // Unlike the sibling layouts, this method neither touches listeners nor reports itself; it
        // passes this view and the flag to ExposureHelper.
        ExposureHelper.applyExposure(this, exposed);
    }

    public void reportExposure() {
        // An interval from 5,000 to 9,200 ms reports intervalTime 4,200, always with the false
        // flag.
        if (reportBuilder != null) {
            Report.Builder builder = reportBuilder;
            builder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
            ExposureReporter.getInstance().report(reportBuilder, false);
        }
    }

    public long getComeInTime() {
        return comeInTime;
    }

    /**
     * Focus-change listeners need API 18; gaining focus restarts the clock, and losing it reports.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class RelativeFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        @Override
        public void onWindowFocusChanged(boolean b) {
            if (b) {
                comeInTime = SystemClock.elapsedRealtime();
            } else {
                reportExposure();
            }
        }
    }

    public class RelativeScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {
            // Once latched, scrolling is ignored until the next attach resets the flag.
            if (hasExposed) {
                return;
            }

            if (trackedView != null && visibleRect != null
                    && trackedView.isShown()
                    && trackedView.getVisibility() == VISIBLE
                    && trackedView.getGlobalVisibleRect(visibleRect)) {
                float rectHeight = visibleRect.height();
                // Half the measured height is the bar: 120 for a 240-pixel view, and only more
                // than 120 visible pixels sets the latch.
                float height = trackedView.getMeasuredHeight() * 0.5f;
                if (rectHeight > height) {
                    hasExposed = true;
                }
            }
        }
    }

    @Override
    public Report.Builder getViewReportBuilder() {
        return reportBuilder;
    }

    @Override
    public void setViewReportBuilder(Report.Builder builder) {
        this.reportBuilder = builder;
    }

    @Override
    public void setIgnoreDetachEvent(boolean ignore) {
        // The ignore flag is passed to ExposureHelper with this view instead of being stored here.
        ExposureHelper.applyHidden(this, ignore);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach clears the latch and restarts the clock before re-registering the listeners
        // once each.
        hasExposed = false;
        comeInTime = SystemClock.elapsedRealtime();
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        // Every detach reports; this class keeps no flag to skip it.
        reportExposure();
    }
}
