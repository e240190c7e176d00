// Stand-in for the Transsion push SDK's ServiceUtils (proprietary, not served by any registry).
package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import app.athena.monitor.PushHelper;

/**
 * The SDK's job service: each job (the bundle, with "service_type") runs PushHelper.handleJobIntent
 * in order on one worker thread.
 */
public class ServiceUtils {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("push-job");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void startTargetIntentService(Context context, Bundle bundle) {
        Intent intent = new Intent().putExtras(bundle);
        getHandler().post(() -> PushHelper.handleJobIntent(intent));
    }
}
