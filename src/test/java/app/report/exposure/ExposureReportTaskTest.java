/*
 * Runs ExposureReportTask directly on the test thread to check its two effects. Every non-null
 * report builder is queued in Analytics. Only items flagged as shown have their id added to
 * ExposureReporter.reportedIds. A null builder must leave the queue unchanged.
 */
package app.report.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.analytics.Analytics;
import app.report.ExposureReporter;

import com.fentedex.common.report.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExposureReportTaskTest {

    @Test
    public void exposedItemsAreRememberedAndEveryReportIsSent() {
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        Analytics.pendingReports.clear();
        // reportedIds and the pending queue are static, so both are cleared to make the checks
        // below exact.
        ExposureReporter.reportedIds.clear();
        long start = SystemClock.elapsedRealtime();

        Report.Builder shown = new Report.Builder();
        shown.itemId = "a1";
        // The boolean marks the item as shown: true for a1 here, false for b2 below.
        new ExposureReportTask(shown, true, start).run();
        Report.Builder passedBy = new Report.Builder();
        passedBy.itemId = "b2";
        new ExposureReportTask(passedBy, false, start).run();

        assertTrue(ExposureReporter.reportedIds.contains("a1"));
        assertFalse(ExposureReporter.reportedIds.contains("b2"));
        // No data-collection plugin is loaded, so both reports wait in the queue.
        assertEquals(2, Analytics.pendingReports.size());
        // Reports queue in run order, so index 0 holds the first task's item.
        assertEquals("a1", Analytics.pendingReports.get(0).itemId);
        new ExposureReportTask(null, true, start).run();
        // A null builder leaves the count at two. It neither queues a report nor throws.
        assertEquals(2, Analytics.pendingReports.size());
    }
}
