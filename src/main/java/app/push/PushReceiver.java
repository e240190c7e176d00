/*
 * Dispatches three in-app broadcasts: a received push message, a push SDK init carrying a client
 * id and token, and a new messaging token. Push data arrives as a JSON object of string pairs,
 * gains the message id, and goes to PushDataHandler on a background handler when notifications are
 * on. Both token actions forward the token to AppsFlyer and analytics, then rebind through
 * AccountHelper once AppUtils has a cached id, or else set UrlConfig.enabled. The init action does
 * this only when its client id and token changed.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.account.AccountHelper;
import app.analytics.Analytics;
import app.config.UrlConfig;
import app.rx.HandlerUtils;
import app.rx.SharedPrefsHelper;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.report.Report;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Receives push messages and push token updates broadcast inside the app.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = PushReceiver.class.getSimpleName();

    /**
     * Not exported, so only broadcasts from this app arrive, such as those TranssionPushReceiver
     * sends. Below API 33 the flag is not enforced, so a signature permission that only this app
     * holds keeps other apps out.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fentedex.news.ACTION_PUSH_RECEIVED");
        filter.addAction("com.fentedex.news.ACTION_TRANSSION_SDK_INIT_SUCCESS");
        filter.addAction("com.fentedex.news.ACTION_MESSAGE_SERVICE_ON_NEW_TOKEN");
        // androidx.core 1.6 has no ContextCompat.registerReceiver: the flag is passed where the platform enforces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new PushReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new PushReceiver(), filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "com.fentedex.news.ACTION_PUSH_RECEIVED": {
                // A message id of 0 counts as absent, so no transsionMsgId is added for pushes
                // without one.
                long id = intent.getLongExtra("EXTRA_MESSAGE_ID", 0);
                String data = intent.getStringExtra("EXTRA_PUSH_DATA");
                boolean fromTranssion = intent.getBooleanExtra("EXTRA_FROM_TRANSSION", false);
                // The receive events are logged before the payload is checked, so empty pushes are
                // counted too.
                Analytics.logEvent("push_received");
                if (fromTranssion) {
                    NewsUtils.logColdStartEvent(context, "transsion_push");
                } else {
                    FirebaseAnalytics.getInstance(context).logEvent("on_push_receive_in_main", null);
                }
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                Type type = new StringMapTypeToken(this).getType();
                try {
                    // The payload must be a JSON object whose values read as strings; if parsing
                    // throws, the catch below ends handling and nothing is shown.
                    Map<String, String> maps = new Gson().fromJson(data, type);
                    if (maps != null && id != 0) {
                        maps.put("transsionMsgId", String.valueOf(id));
                    }
                    PushDataHandler handler = PushDataHandler.Holder.INSTANCE;
                    // Nothing is shown while notifications are off or the map is empty. Otherwise
                    // handler.notify is posted through HandlerUtils.postDaemon and runs after
                    // onReceive returns.
                    if (AppUtils.isNotificationOn() && maps != null && maps.size() != 0) {
                        HandlerUtils.postDaemon(() -> handler.notify(maps));
                    }
                } catch (Throwable t) {
                }
                break;
            }

            case "com.fentedex.news.ACTION_TRANSSION_SDK_INIT_SUCCESS": {
                String clientId = intent.getStringExtra("EXTRA_CLIENT_ID");
                String token = intent.getStringExtra("EXTRA_TOKEN");
                AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
                Analytics.logTokenMessage(token);
                // The stored value joins client id and token with an underscore, so client id c1
                // and token t9 are stored as c1_t9. An init that repeats the same pair does
                // nothing further.
                if (!(clientId + "_" + token).equals(SharedPrefsHelper.getNewsPrefs().getString("transsion_token",""))) {
                    // The new pair is saved with its subscribe flag cleared before any rebind is
                    // attempted.
                    SharedPrefsHelper.getNewsPrefs().edit().putBoolean("subscribe_success_transsion", false)
                            .putString("transsion_token", clientId + "_" + token).apply();
                    if (AppUtils.getCachedId() != null) {
                        AppUtils.getPushClientId();
                        AccountHelper.getInstance().bindPushToken();
                    } else {
                        UrlConfig.enabled = true;
                    }
                }
                break;
            }

            case "com.fentedex.news.ACTION_MESSAGE_SERVICE_ON_NEW_TOKEN": {
                final String token = intent.getStringExtra("EXTRA_TOKEN");
                AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
                Analytics.logTokenMessage(token);
                if (AppUtils.getCachedId() != null) {
                    // Unlike the init action, the flag reset and rebind run on every new token,
                    // with no comparison against a stored value. The token_change report carries
                    // brand in actionParam, model in refer and SDK level in intervalTime.
                    SharedPrefsHelper.getNewsPrefs().edit().putBoolean("subscribe_success",false).apply();
                    AccountHelper.getInstance().bindPushToken();
                    Report.Builder builder = new Report.Builder();
                    builder.action = "token_change";
                    builder.actionParam = Build.BRAND;
                    builder.refer = Build.MODEL;
                    builder.intervalTime = Build.VERSION.SDK_INT;
                    Analytics.reportOrQueue(builder.build());
                } else {
                    UrlConfig.enabled = true;
                }
                // The token event is logged whether or not a cached id exists.
                Bundle parameters = new Bundle();
                parameters.putString("token", token);
                FirebaseAnalytics.getInstance(context).logEvent("on_new_token_in_main", parameters);
                break;
            }

            default:
                break;
        }

    }
}
