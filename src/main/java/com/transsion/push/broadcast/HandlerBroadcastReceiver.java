/*
 * Routes incoming broadcasts by action. A notification-click action built from the app's own
 * package name goes to PushHelper. Pass-through push messages are repackaged into a Bundle and
 * handed to the target intent service. Any other action is only logged.
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lib.outline.strings.helper.Outline;
import app.athena.monitor.PushHelper;

import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

public class HandlerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLogUtils.LOG.log(("receive messages,action:" + intent.getAction()));
        // The constant is on the left, so a null action gives false instead of throwing. For
        // package a.b, the matching action is a.b.push.action.
        if ((context.getPackageName() + ".push.action").equals(intent.getAction())) {
            PushHelper.handleNotificationClick(context,intent);
        }else {
            if ("tpush.intent.action.TPUSH_MSG_RECEIVER".equals(intent.getAction())){
                //透传消息交给服务处理
                try {
                    Bundle bdl = new Bundle();
                    // A missing extra yields null, which is stored unchanged under the same key.
                    String string = intent.getStringExtra("message");
                    bdl.putString("message", string);
                    bdl.putString("service_type", "message");
                    ServiceUtils.startTargetIntentService(context.getApplicationContext(), bdl);
                }catch (Exception exception){
                    Outline.logException(exception, Outline.builder("e:"), PushLogUtils.LOG);
                }
            }
        }
    }
}
