package lib.push.core.schedule;

import app.athena.monitor.PushHelper;

import com.transsion.push.config.PushRepository;

/**
 * When the push alarm should sync the active state and report the tracker's events.
 */
public class ReportTimer {
    /**
     * The last active report is older than the alarm check interval.
     */
    public static boolean isSyncOverdue() {
        long last = PushRepository.getInstance().getSpValue("push_active_time", 0L);
        return System.currentTimeMillis() - last >= PushHelper.getAlarmCheckInterval();
    }

    /**
     * The events were last reported longer ago than the tracker interval. Answering true counts
     * as reporting now.
     */
    public static boolean isTrackerReportDue() {
        long now = System.currentTimeMillis();
        if (now - PushRepository.getInstance().getSpValue("tracker_report_time", 0L) < PushHelper.getTrackerReportInterval()) {
            return false;
        }
        PushRepository.getInstance().putSpValue("tracker_report_time", now);
        return true;
    }
}
