package app.report;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Sends exposure reports of list items and cards. reportedIds keeps the items whose exposure
 * lasted long enough to count, so "no exposure" reports skip them.
 */
public class ExposureReporter {
    private static final ExposureReporter instance = new ExposureReporter();

    public static final Set<String> reportedIds = new CopyOnWriteArraySet<>();

    public static ExposureReporter getInstance() {
        return instance;
    }

    /**
     * The builder is copied first, because the views keep changing their shared builder.
     */
    public void report(Report.Builder builder, boolean exposed) {
        Report.Builder copy = new Report.Builder(builder);
        if (exposed && copy.itemId != null) {
            reportedIds.add(copy.itemId);
        }
        Analytics.reportOrQueue(copy.build());
    }
}
