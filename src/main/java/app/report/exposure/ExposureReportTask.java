/*
 * Runs once to record, for each position in a Report.Builder's label and tag lists, whether its
 * image is cached, then hands the builder to the ExposureReporter. An exposed report is sent only
 * if the time since startTime, on the elapsedRealtime clock, reaches the remote-config interval. A
 * report that is not exposed is always sent. A null builder makes the run do nothing.
 */
package app.report.exposure;

import android.os.SystemClock;

import app.base.BaseApplication;
import app.report.ExposureReporter;
import app.rx.ImageCache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.common.report.Report;

import java.util.Arrays;
import java.util.List;

public class ExposureReportTask implements Runnable {
    public final Report.Builder reportBuilder;
    public final boolean exposed;
    public final long startTime;

    public ExposureReportTask(Report.Builder reportBuilder, boolean exposed, long startTime) {
        this.reportBuilder = reportBuilder;
        this.exposed = exposed;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (reportBuilder != null) {
            List<String> labelList = reportBuilder.labelList;
            int labelSize = labelList == null ? 0 : labelList.size();
            List<String> tagList = reportBuilder.tagList;
            int tagSize = tagList == null ? 0 : tagList.size();
            // Sizing to the longer list gives every label or tag index a slot, even when the lists
            // differ in length.
            int totalCount = Math.max(labelSize, tagSize);
            // 2: label image cached, 1: only tag image cached, 0: neither cached
            int[] statuses = new int[totalCount];
            for (int i = 0 ; i < labelSize; i++) {
                String label = reportBuilder.labelList.get(i);
                boolean isCached = ImageCache.isImageCached(BaseApplication.instance, label);
                statuses[i] += isCached ? 2 : 0;
            }
            for (int i = 0; i < tagSize; i++) {
                String tag = reportBuilder.tagList.get(i);
                // A tag is checked only where its label was not cached, so a cached label keeps 2;
                // labels [a,b] with only b cached and tags [x,y] with only x cached give [1, 2].
                if (statuses[i] == 0) {
                    statuses[i] = ImageCache.isImageCached(BaseApplication.instance, tag) ? 1 : 0;
                }
            }

            // Empty lists leave followTopics unset rather than writing "[]".
            if (totalCount > 0) {
                this.reportBuilder.followTopics = Arrays.toString(statuses);
            }

            if (this.exposed) {
                // Only report an exposure that lasted at least the configured interval
                if (SystemClock.elapsedRealtime() - startTime >= FirebaseRemoteConfig.getInstance().getLong("exposure_interval_mils")) {
                    ExposureReporter reporter = ExposureReporter.getInstance();
                    reportBuilder.intervalTime = SystemClock.elapsedRealtime() - startTime;
                    reporter.report(reportBuilder, true);
                }
            } else {
                ExposureReporter reporter = ExposureReporter.getInstance();
                reportBuilder.intervalTime = SystemClock.elapsedRealtime() - startTime;
                reporter.report(reportBuilder, false);
            }
        }
    }
}
