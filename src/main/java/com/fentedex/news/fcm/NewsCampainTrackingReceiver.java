/*
 * Handles install-referrer broadcasts. Each one is first forwarded to AppsFlyer's
 * SingleInstallBroadcastReceiver. A non-empty referrer is then stored in BundleUtils under
 * "receiver_refer", and it is used as the app channel only if no "africanews_channel" value is
 * saved yet.
 */
package com.fentedex.news.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.config.ChannelInfo;
import app.util.BundleUtils;

import com.appsflyer.SingleInstallBroadcastReceiver;

@Deprecated
public class NewsCampainTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new SingleInstallBroadcastReceiver().onReceive(context, intent);
        if (intent != null && intent.getStringExtra("referrer") != null) {


            PreferenceManager.getDefaultSharedPreferences(context);

            String referrer = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                BundleUtils.put("receiver_refer", referrer);
            }
            SharedPreferences prefs = ChannelInfo.prefs;
            String channel = prefs != null ? prefs.getString("africanews_channel", null) : null;
            if (channel == null) {
                // A referrer longer than 32 characters is replaced by "googleplay"; a shorter or
                // empty referrer is set as the channel unchanged.
                if (!TextUtils.isEmpty(referrer) && referrer.length() > 32) {
                    ChannelInfo.setChannel("googleplay");
                } else {
                    ChannelInfo.setChannel(referrer);
                }
            }
        }

    }
}
