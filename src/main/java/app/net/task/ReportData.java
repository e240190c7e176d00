/*
 * Holds a named report with a timestamp, an attempt count, event slots and app id entries.
 * EventKey describes a slot by type, level and time.
 */
package app.net.task;

import com.transsion.athena.data.AppIdData;

import java.util.List;

public class ReportData {
    public String name;
    public long timestamp;
    public int attempts;
    public List<EventKey> slots;
    public List<AppIdData> appIds;

    public ReportData() {
    }

    public ReportData(String name) {
        this.name = name;
    }

    public static class EventKey {
        public int  type;
        public int  level;
        public long timestamp;

        public EventKey(int type, int level, long time) {
            this.type = type;
            this.level = level;
            timestamp = time;
        }

        /**
         * The key leaves out type: level 3 at time 100 gives 3-100, so slots that differ only by
         * type share a key.
         */
        public String toKey() {
            return level + "-" + timestamp;
        }
    }
}
