/*
 * Tracks how long a ConstraintLayout stays visible and reports that duration, choosing among three
 * reporting paths according to the builder's tag and label lists and ignoreDetachEvent.
 * startTracking() starts the clock, registers the focus and scroll listeners and tells an optional
 * VisibilityListener VISIBLE. stopTracking() unregisters both listeners and sends GONE. Attach,
 * detach, setExposed() and window focus changes drive these two methods and reportExposure(). The
 * scroll listener latches hasExposed when more than half the widget is visible along the axis
 * chosen by verticalScroll.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.UrlConfig;
import app.rx.AppExecutors;
import app.report.ExposureReporter;
import app.report.exposure.ExposureReportTask;
import app.report.exposure.view.ViewReportable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.common.report.Report;

public class ExConstraintLayout extends ConstraintLayout implements ViewReportable {

    /**
     * Receives VISIBLE whenever tracking starts or the window gains focus, and GONE whenever
     * tracking stops or focus is lost.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public VisibilityListener visibilityListener;

    /**
     * When true, attach neither resets nor starts tracking, detach skips the report, and
     * reportExposure() reports only past a remote-config time threshold.
     */
    public boolean ignoreDetachEvent;

    // true for vertical(up-down), false for horizonal(right-left)
    public boolean verticalScroll = true;

    public View trackedView = null;
    public Rect visibleRect = null;
    public boolean hasExposed = false;
    public ConstraintScrollListener scrollListener;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener = null;
    public long comeInTime = SystemClock.elapsedRealtime();

    @Nullable
    public Report.Builder reportBuilder = null;

    public ExConstraintLayout(Context context) {
        this(context, null);
    }

    public ExConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackedView = this;
        visibleRect = new Rect();
        scrollListener = new ConstraintScrollListener();
        focusListener = new ConstraintFocusListener();
    }

    @Override
    public void onExposed() {
        comeInTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void setExposed(boolean exposed) {
        if (UrlConfig.isTest) {
        }
        // True restarts the clock (startTracking sets it again) and registers listeners; false
        // stops tracking, then reports.
        if (exposed) {
            comeInTime = SystemClock.elapsedRealtime();
            startTracking();
        } else {
            stopTracking();
            reportExposure();
        }
    }

    public void reportExposure() {
        if (reportBuilder == null) {
            return;
        }

        // When both lists are present, an ExposureReportTask built from a new builder and the
        // current comeInTime runs on the shared executor, and intervalTime is not set here.
        if (reportBuilder.tagList != null && reportBuilder.labelList != null) {
            AppExecutors.getInstance().executor.execute(
                    new ExposureReportTask(new Report.Builder(reportBuilder), ignoreDetachEvent, comeInTime)
            );
            return;
        }

        if (this.ignoreDetachEvent) {
            // For example, with exposure_interval_mils at 1,000, an interval of 600 ms sends
            // nothing and one of 1,500 ms is reported with the true flag.
            long timeSum = SystemClock.elapsedRealtime() - comeInTime;
            if (timeSum >= FirebaseRemoteConfig.getInstance().getLong("exposure_interval_mils")) {
                Report.Builder builder = reportBuilder;
                builder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
                ExposureReporter.getInstance().report(reportBuilder, true);
            }
        } else {
            // Without ignoreDetachEvent, every call reports, however short the interval.
            Report.Builder builder = reportBuilder;
            builder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
            ExposureReporter.getInstance().report(reportBuilder, false);
        }
    }

    public long getComeInTime() {
        return comeInTime;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class ConstraintFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        @Override
        public void onWindowFocusChanged(boolean b) {
            // The listener is told before the clock is reset or the report is sent.
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(b ? VISIBLE : GONE);
            }
            if (b) {
                comeInTime = SystemClock.elapsedRealtime();
            } else {
                reportExposure();
            }
        }
    }

    public class ConstraintScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {

            boolean isScrolledMoreThanHalfWidget = false;
            // visibleRect is filled here so the half-size test below can run before the visibility
            // checks.
            trackedView.getGlobalVisibleRect(visibleRect);

            /**
             * 垂直滑动时，判断垂直方向越过界
             * 水平滑动时，判断水平方向越过界
             */
            if (verticalScroll) {
                // Vertical case: a 300-pixel-tall widget needs more than 150 visible pixels of
                // height.
                float rectHeight = visibleRect.height();
                float height = trackedView.getMeasuredHeight() * 0.5f;
                if (rectHeight > height) {
                    isScrolledMoreThanHalfWidget = true;
                }
            }else {
                // Horizontal case compares visible width with half the measured width; the local
                // is named height but holds a width.
                float rectWidth = visibleRect.width();
                float height = trackedView.getMeasuredWidth() * 0.5f;
                if (rectWidth > height) {
                    isScrolledMoreThanHalfWidget = true;
                }
            }

            // The latch is checked only after the size test has been computed, so a latched view
            // still measures on each scroll.
            if (hasExposed) {
                return;
            }

            if (trackedView != null && visibleRect != null
                    && trackedView.isShown()
                    && trackedView.getVisibility() == VISIBLE
                    && trackedView.getGlobalVisibleRect(visibleRect)) {
                // Half-size alone is not enough; the view must also be shown, VISIBLE and have a
                // non-empty global visible rectangle.
                if (isScrolledMoreThanHalfWidget) {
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
        ignoreDetachEvent = ignore;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With ignoreDetachEvent set, the latch stays as it was and no listeners are registered,
        // so tracking depends on setExposed(true) or startTracking().
        if (ignoreDetachEvent) {
            return;
        }
        hasExposed = false;
        startTracking();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed on every detach, even when the report is suppressed.
        stopTracking();
        if (!ignoreDetachEvent) {
            reportExposure();
        }
    }

    /**
     * Remove-then-add keeps one registration of each listener however many times tracking is
     * started.
     */
    public final void startTracking() {
        comeInTime = SystemClock.elapsedRealtime();
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(VISIBLE);
        }
    }

    public final void stopTracking() {
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(GONE);
        }
    }

    public void setOnVisibilityChangeListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Passing false makes the scroll listener measure width instead of height.
     */
    public void setScrollDirectionVertical(boolean direction) {
        verticalScroll = direction;
    }
}
