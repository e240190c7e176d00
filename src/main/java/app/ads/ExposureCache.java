/*
 * Collects item ids shown for each list type and later reports them as "no_exp" events.
 * addExposureIds appends ids per type and keeps only the newest 50; reportExposure sends events
 * for at most 20 ids not already in ExposureReporter.reportedIds, then drops every id stored for
 * that type. One shared instance comes from getInstance.
 */
package app.ads;

import android.text.TextUtils;

import androidx.annotation.UiThread;

import app.analytics.Analytics;
import app.report.ExposureReporter;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.BaseData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExposureCache {
    private final static int KEY_MAX_SIZE = 50;
    private final static int MAX_IDS = 20;

    /**
     * Keyed by type; each list holds ids oldest first.
     */
    public final Map<Integer, LinkedList<String>> exposedIds = new HashMap<>();

    /**
     * count rises only for ids not yet reported, so with 25 unreported ids the 21st breaks the
     * loop and 20 events are sent; the list is cleared anyway, so the remaining ids are discarded.
     */
    public void reportExposure(int type, String tab) {
        if (exposedIds.get(type) == null) {
            return;
        }
        int count = 0;
        List<String> list = exposedIds.get(type);
        for (String id : list) {
            if (ExposureReporter.reportedIds.contains(id)) {
                continue;
            }

            if (++count > MAX_IDS) {
                break;
            }

            Report.Builder builder = new Report.Builder();
            builder.eventType = "no_exp";
            builder.tab = tab;
            builder.itemId = id;
            Analytics.reportOrQueue(builder.build());

        }
        list.clear();
        exposedIds.remove(type);
    }

    /**
     * When the list already holds 50 ids the oldest is dropped before each append, e.g. adding 3
     * ids to a full list removes the first 3. Empty ids are skipped; duplicate ids are kept.
     */
    @UiThread
    public void addExposureIds(int type, List<BaseData> dataList) {
        if (exposedIds.get(type) == null) {
            exposedIds.put(type, new LinkedList<String>());
        }
        LinkedList<String> list = exposedIds.get(type);

        for (BaseData data : dataList) {
            if (TextUtils.isEmpty(data.getId())) {
                continue;
            }

            if (list.size() >= KEY_MAX_SIZE) {
                list.removeFirst();
            }

            list.add(data.getId());
        }
    }

    public static class Holder {
        public static final ExposureCache INSTANCE = new ExposureCache();
    }

    /**
     * Holder is initialized on the first call, and JVM class initialization runs once, so only one
     * instance is ever created.
     */
    public static ExposureCache getInstance() {
        return Holder.INSTANCE;
    }
}
