/*
 * Measures how long a card stays on screen and sends that duration as an exposure report through
 * ExposureReporter. The clock starts in comeInTime when the view is attached, when
 * setExposed(true) or onExposed() is called, or when the window regains focus. Each of these paths
 * except onExposed() also registers the scroll and focus listeners on the ViewTreeObserver. The
 * interval ends with reportExposure(), which runs on detach, on setExposed(false) or when the
 * window loses focus. The scroll listener separately latches hasExposed once more than half the
 * card's height is visible.
 */
package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import app.report.ExposureReporter;
import app.report.exposure.view.ExposureHelper;
import app.report.exposure.view.ViewReportable;

import com.fentedex.common.report.Report;

public class ExCardView extends CardView implements ViewReportable {
    /**
     * The view whose visible area the scroll listener measures; the constructor points it at this
     * card.
     */
    public View trackedView = null;
    public Rect visibleRect = null;
    public boolean hasExposed = false;
    public CardScrollListener scrollListener;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener = null;
    /**
     * Start of the current visible interval in SystemClock.elapsedRealtime() milliseconds;
     * reportExposure() subtracts it from the current time.
     */
    public long comeInTime = SystemClock.elapsedRealtime();

    /**
     * Payload for exposure reports; while it is null, reportExposure() does nothing, and each
     * report writes intervalTime into this same object.
     */
    public Report.Builder reportBuilder = null;

    public ExCardView(Context context) {
        this(context, null);
    }

    public ExCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackedView = this;
        visibleRect = new Rect();
        hasExposed = false;
        scrollListener = new CardScrollListener();
        focusListener = new CardFocusListener();
    }

    @Override
    public void onExposed() {
        comeInTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void setExposed(boolean exposed) {
        // True restarts the clock and (re)registers both listeners; false unregisters them and
        // reports the interval that just ended.
        if (exposed) {
            comeInTime = SystemClock.elapsedRealtime();
            comeInTime = SystemClock.elapsedRealtime();
            // Removing before adding leaves a single registration even when onAttachedToWindow and
            // setExposed(true) both run for the same attachment.
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        } else {
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            reportExposure();
        }
    }

    public void reportExposure() {

        if (reportBuilder == null) {
            return;
        }

        Report.Builder builder = reportBuilder;
        // For example, comeInTime 10,000 and now 13,500 give an intervalTime of 3,500 ms.
        builder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
        ExposureReporter.getInstance().report(reportBuilder, false);
    }

    public long getComeInTime() {
        return comeInTime;
    }

    /**
     * Window focus listeners on ViewTreeObserver exist only from API 18, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class CardFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        @Override
        public void onWindowFocusChanged(boolean b) {
            // Gaining focus opens a fresh interval, and losing it closes one with a report, so
            // each focus loss while attached yields one report.
            if (b) {
                comeInTime = SystemClock.elapsedRealtime();
            } else {
                reportExposure();
            }
        }
    }

    public class CardScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {
            // Once latched, later scroll events are ignored until the next attach clears the flag.
            if (hasExposed) {
                return;
            }

            if (trackedView != null && visibleRect != null
                    && trackedView.isShown()
                    && trackedView.getVisibility() == VISIBLE
                    && trackedView.getGlobalVisibleRect(visibleRect)) {
                float rectHeight = visibleRect.height();
                // With a measured height of 400, the threshold is 200: a visible height of 250
                // sets hasExposed, and exactly 200 does not because the test is strict.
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
        // Hands the flag to ExposureHelper together with this view instead of storing it here.
        ExposureHelper.applyHidden(this, ignore);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the latch on every attach lets a recycled card be counted again.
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
        // Listeners come off first, then the interval since comeInTime is reported.
        reportExposure();
    }
}
