/*
 * Checks OfflineCapacity's stored counters through its preferences. It covers the default capacity
 * of 20, growth of 10 per new recorded need, no growth once the capacity is 100, and today's cache
 * count clearing when its stored time falls on an earlier day.
 */
package app.offline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineCapacityTest {

    @Test
    public void capacityGrowsOncePerRecordedNeedAndTodaysCountResetsOnANewDay() {
        OfflineCapacity.prefs.edit().clear().commit();
        assertEquals(20, OfflineCapacity.getCapacity());

        // Both calls see the same need timestamp, so the capacity grows only once, from 20 to 30.
        OfflineCapacity.prefs.edit().putLong("sp_key_last_need_increase_time", 1000L).commit();
        OfflineCapacity.updateCapacity();
        OfflineCapacity.updateCapacity();
        assertEquals(30, OfflineCapacity.getCapacity());

        // A new need timestamp at a capacity of 100 leaves it at 100.
        OfflineCapacity.prefs.edit().putInt("sp_key_offline_capacity", 100).putLong("sp_key_last_need_increase_time", 2000L).commit();
        OfflineCapacity.updateCapacity();
        assertEquals(100, OfflineCapacity.getCapacity());

        OfflineCapacity.addTodayCache(4);
        OfflineCapacity.refresh();
        assertEquals(4, OfflineCapacity.getTodayCache());
        // A stored cache time of 0 lies on an earlier day, so refresh drops today's count from 4
        // to 0.
        OfflineCapacity.prefs.edit().putLong("sp_key_offline_cache_time", 0L).commit();
        OfflineCapacity.refresh();
        assertEquals(0, OfflineCapacity.getTodayCache());
    }
}
