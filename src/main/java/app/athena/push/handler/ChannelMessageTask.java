package app.athena.push.handler;

import android.content.Intent;

import app.athena.core.AppContext;
import app.athena.monitor.PushHelper;

import com.transsion.push.bean.PushMessage;

/**
 * Passes a channel message on to the app it is for, whose HandlerBroadcastReceiver takes it.
 */
public class ChannelMessageTask implements Runnable {
    public final PushMessage message;

    public ChannelMessageTask(PushMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        Intent intent = new Intent("tpush.intent.action.TPUSH_MSG_RECEIVER");
        intent.setPackage(message.packageName);
        intent.putExtra("message", PushHelper.toJsonString(message));
        AppContext.get().sendBroadcast(intent);
    }
}
