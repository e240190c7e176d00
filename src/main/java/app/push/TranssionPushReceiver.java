/*
 * Turns callbacks from the push SDK into in-app broadcasts that PushReceiver handles. A message
 * carries its id, payload and a from-SDK flag; an init success carries the client id and token.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.transsion.push.broadcast.IPushBroadcastReceiver;

public class TranssionPushReceiver extends IPushBroadcastReceiver {

    @Override
    public void onMessageReceive(Context context, long msgId, String message) {
        Intent pushIntent = new Intent("com.fentedex.news.ACTION_PUSH_RECEIVED");
        // Setting the package keeps the broadcast from being delivered to other apps.
        pushIntent.setPackage(context.getPackageName());
        pushIntent.putExtra("EXTRA_MESSAGE_ID", msgId);
        pushIntent.putExtra("EXTRA_PUSH_DATA", message);
        pushIntent.putExtra("EXTRA_FROM_TRANSSION", true);
        context.sendBroadcast(pushIntent);
    }

    @Override
    public void onSdkInitSuccess(Context context, String clientId, String transsionToken) {
        Intent pushIntent = new Intent("com.fentedex.news.ACTION_TRANSSION_SDK_INIT_SUCCESS");
        pushIntent.setPackage(context.getPackageName());
        pushIntent.putExtra("EXTRA_CLIENT_ID", clientId);
        pushIntent.putExtra("EXTRA_TOKEN", transsionToken);
        context.sendBroadcast(pushIntent);
    }


}
