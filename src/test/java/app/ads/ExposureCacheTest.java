/*
 * Robolectric test of ExposureCache. Ids of items added for a list type are reported as exposure
 * events through Analytics, skipping ids already in ExposureReporter.reportedIds and empty ids,
 * with a cap per call. The type's ids are then dropped.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.analytics.Analytics;
import app.report.ExposureReporter;

import com.fentedex.news.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExposureCacheTest {

    /**
     * Minimal BaseData: only the id and type 1 are set, and other members keep the base class
     * behaviour.
     */
    private static BaseData item(final String id) {
        return new BaseData() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public int getType() {
                return 1;
            }
        };
    }

    @Test
    public void reportsAtMostTwentyUnseenItemsOnceAndForgetsTheType() {
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        Analytics.pendingReports.clear();
        ExposureReporter.reportedIds.clear();
        // Pre-seeds an id as already reported, so the item carrying it must be skipped.
        ExposureReporter.reportedIds.add("seen");
        List<BaseData> items = new ArrayList<>();
        items.add(item("seen"));
        items.add(item(""));
        for (int i = 0; i < 25; i++) {
            items.add(item("n" + i));
        }
        ExposureCache cache = new ExposureCache();
        // 27 items in all: one already seen, one with an empty id, and 25 new ones.
        cache.addExposureIds(3, items);
        cache.reportExposure(3, "for_you");

        // Only 20 of the 25 new ids are reported, and the first is n0, so the seen and empty ids
        // were passed over.
        assertEquals(20, Analytics.pendingReports.size());
        assertEquals("n0", Analytics.pendingReports.get(0).itemId);
        assertEquals("no_exp", Analytics.pendingReports.get(0).eventType);
        assertEquals("for_you", Analytics.pendingReports.get(0).tab);
        assertTrue(cache.exposedIds.isEmpty());
        // A second report for the same type finds nothing left and adds no events.
        cache.reportExposure(3, "for_you");
        assertEquals(20, Analytics.pendingReports.size());
    }
}
