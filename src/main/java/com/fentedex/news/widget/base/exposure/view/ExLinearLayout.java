/*
 * Measures the visible time of a LinearLayout and reports it, splitting between an executor-run
 * ExposureReportTask, a threshold-gated report and an unconditional report. startTracking()
 * restarts comeInTime and registers the focus and scroll listeners. Attach and setExposed(true)
 * call it. Detach, setExposed(false) and window focus loss close the interval through
 * reportExposure(), and focus gain reopens it. A scroll listener latches hasExposed when more than
 * half the height is visible.
 */
package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.config.UrlConfig;
import app.rx.AppExecutors;
import app.report.ExposureReporter;
import app.report.exposure.ExposureReportTask;
import app.report.exposure.view.ViewReportable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.common.report.Report;

public class ExLinearLayout extends LinearLayout implements ViewReportable {
    public View trackedView = null;
    public Rect visibleRect = null;
    public boolean hasExposed = false;
    public LinearScrollListener scrollListener;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener = null;
    /**
     * Start of the current visible interval in elapsedRealtime milliseconds; reset by
     * startTracking(), onExposed() and focus gain.
     */
    public long comeInTime = SystemClock.elapsedRealtime();

    /**
     * Null turns reportExposure() into a no-op; the threshold and direct paths write intervalTime
     * into this object itself.
     */
    @Nullable
    public Report.Builder reportBuilder = null;

    /**
     * Set through setIgnoreDetachEvent(); it suppresses the detach report and selects the
     * threshold path with the true flag in reportExposure().
     */
    public boolean ignoreDetachEvent;

    public ExLinearLayout(Context context) {
        this(context, null);
    }

    public ExLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackedView = this;
        visibleRect = new Rect();
        hasExposed = false;
        scrollListener = new LinearScrollListener();
        focusListener = new LinearFocusListener();
    }

    @Override
    public void onExposed() {
        comeInTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void setExposed(boolean exposed) {
        if (UrlConfig.isTest) {
        }
        if (exposed) {
            comeInTime = SystemClock.elapsedRealtime();
            // Both branches leave listeners in a known state: true re-registers once, false
            // removes both before reporting.
            startTracking();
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

        // Both lists non-null sends a task built from a new builder and comeInTime to the
        // executor, ending the call without touching intervalTime.
        if (reportBuilder.tagList != null && reportBuilder.labelList != null) {
            AppExecutors.getInstance().executor.execute(
                    new ExposureReportTask(new Report.Builder(reportBuilder), ignoreDetachEvent, comeInTime)
            );
            return;
        }

        if (this.ignoreDetachEvent) {
            long timeSum = SystemClock.elapsedRealtime() - comeInTime;
            // The threshold comes from Firebase Remote Config at each call; with 2,000 configured,
            // an interval of 1,200 ms is dropped.
            if (timeSum >= FirebaseRemoteConfig.getInstance().getLong("exposure_interval_mils")) {
                Report.Builder builder = reportBuilder;
                builder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
                ExposureReporter.getInstance().report(reportBuilder, true);
            }
        } else {
            // Without ignoreDetachEvent, every interval is reported regardless of length.
            Report.Builder builder = reportBuilder;
            builder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
            ExposureReporter.getInstance().report(reportBuilder, false);
        }
    }

    public long getComeInTime() {
        return comeInTime;
    }

    /**
     * Focus-change listeners require API 18.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class LinearFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        @Override
        public void onWindowFocusChanged(boolean b) {
            if (b) {
                comeInTime = SystemClock.elapsedRealtime();
            } else {
                reportExposure();
            }
        }
    }

    public class LinearScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {
            // After the latch is set, further scroll events return immediately until the next
            // attach.
            if (hasExposed) {
                return;
            }

            if (trackedView != null && visibleRect != null
                    && trackedView.isShown()
                    && trackedView.getVisibility() == VISIBLE
                    && trackedView.getGlobalVisibleRect(visibleRect)) {
                float rectHeight = visibleRect.height();
                // For a 500-pixel-tall layout, more than 250 visible pixels sets the latch.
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
        ignoreDetachEvent = ignore;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The latch is cleared on each attach, so a reused view can be counted again.
        hasExposed = false;
        startTracking();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The report is taken before the listeners come off, and only when detach events are not
        // ignored.
        if (!ignoreDetachEvent) {
            reportExposure();
        }
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    /**
     * Remove-then-add keeps a single registration of each listener even across repeated calls.
     */
    public final void startTracking() {
        comeInTime = SystemClock.elapsedRealtime();
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }
}
