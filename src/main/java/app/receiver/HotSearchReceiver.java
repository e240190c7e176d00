/*
 * Carries hot-search notification configs to HotSearchNotificationManager through a broadcast
 * addressed to this app's package. sendHotSearchList puts a JSON string into the intent. Each
 * registered receiver parses that string with Gson into a config array and passes it to the
 * manager singleton. An empty or missing string clears the configs, while JSON that fails to parse
 * leaves them unchanged.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import android.os.Build;

import app.notification.HotSearchNotificationManager;

import com.fentedex.news.data.NotificationHotSearchConfig;
import com.google.gson.Gson;

public class HotSearchReceiver extends BroadcastReceiver {

    public static final String tag = HotSearchReceiver.class.getSimpleName();

    private static final String ACTION_HOT_SEARCH_LIST = "com.fentedex.news.ACTION_HOT_SEARCH_LIST";
    private static final String EXTRA_HOT_SEARCH_LIST = "EXTRA_HOT_SEARCH_LIST";

    /**
     * A null context is ignored. Each call registers another receiver instance, and every instance
     * handles the same broadcast, so the configs are set once per registration.
     */
    public static void registerHotSearchReceiver(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HOT_SEARCH_LIST);
        // Not exported, so only broadcasts from this app reach it. Each call registers a new
        // receiver instance.
        // androidx.core 1.6 has no ContextCompat.registerReceiver: the flag is passed where the platform takes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(new HotSearchReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new HotSearchReceiver(), intentFilter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            case ACTION_HOT_SEARCH_LIST:
                String json = intent.getStringExtra(EXTRA_HOT_SEARCH_LIST);
                // Empty and null both lead to setConfigs(null). A parse exception is only printed,
                // so the previous configs stay in place.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        NotificationHotSearchConfig[] configs =
                                new Gson().fromJson(json, NotificationHotSearchConfig[].class);
                        HotSearchNotificationManager.getInstance().setConfigs(configs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HotSearchNotificationManager.getInstance().setConfigs(null);
                }
                break;
        }
    }

    /**
     * A null json puts a null extra, which the receiver treats as empty and so clears the configs.
     * setPackage limits delivery to this app's receivers.
     */
    public static void sendHotSearchList(Context context, @Nullable String json) {
        Intent intent = new Intent(ACTION_HOT_SEARCH_LIST);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_HOT_SEARCH_LIST, json);
        context.sendBroadcast(intent);
    }
}
