// Stand-in for the Transsion push SDK's IPushBroadcastReceiver (proprietary, not served by any registry).
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's push receiver: a pass-through message sent by the SDK
 * ("tpush.intent.action.TPUSH_RECEIVER", extras message_id and trans_data) goes to
 * onMessageReceive. The stand-in SDK never registers, so onSdkInitSuccess is not called by it.
 */
public abstract class IPushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVER = "tpush.intent.action.TPUSH_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVER.equals(intent.getAction())) {
            onMessageReceive(context, intent.getLongExtra("message_id", -1L), intent.getStringExtra("trans_data"));
        }
    }

    public abstract void onMessageReceive(Context context, long msgId, String message);

    public abstract void onSdkInitSuccess(Context context, String clientId, String token);
}
