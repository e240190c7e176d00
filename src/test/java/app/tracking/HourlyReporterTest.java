/*
 * Checks that running HourlyReporter queues one heartbeat report at once, carrying the SDK level
 * and device brand. It also checks that the next run is scheduled on the main looper thirty
 * minutes later.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HourlyReporterTest {

    @Test
    public void reportsTheHeartbeatNowAndEveryHalfHour() {
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        // pendingReports is static, so it is emptied to keep the counts exact.
        Analytics.pendingReports.clear();
        new HourlyReporter().run();
        assertEquals(1, Analytics.pendingReports.size());
        Report report = Analytics.pendingReports.get(0);
        assertEquals("action_hb_hour", report.eventPage);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.key);
        assertEquals(Build.BRAND, report.extra2);

        // 29 minutes add nothing and one more minute brings the second report, so the repeat comes
        // thirty minutes after the first run.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertEquals(1, Analytics.pendingReports.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(2, Analytics.pendingReports.size());
    }
}
