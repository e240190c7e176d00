/*
 * Reacts to the periodic alarm broadcast by checking two independent schedules. It starts the
 * target intent service once for each due task: a config sync when reporting is overdue, and a
 * tracker report when one is due.
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lib.outline.strings.helper.Outline;
import lib.push.core.schedule.ReportTimer;

import com.transsion.push.PushManager;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

public class TimerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if ("tpush.intent.action.PUSH_ALARM".equals(intent.getAction())){
            if (ReportTimer.isSyncOverdue()){
                //上报延滞，主动上报
                PushManager.getInstance().init(context.getApplicationContext());
                PushLogUtils.LOG.log("broadcast, Active reporting lags behind, active reporting");
                Bundle bdl = new Bundle();
                bdl.putString("service_type", "sync_config");
                ServiceUtils.startTargetIntentService(context.getApplicationContext(), bdl);
            }
            // This is a separate check, not an else branch, so one alarm can start the service
            // twice.
            if (ReportTimer.isTrackerReportDue()){
                Bundle bundle = Outline.singleBundle("service_type", "report_tracker");
                ServiceUtils.startTargetIntentService(context.getApplicationContext(), bundle);
            }
        }

    }
}
