/*
 * Relays report builders to Analytics through an in-package broadcast and reacts to the screen
 * turning on. sendReportEvent waits 2000 ms on the daemon handler, broadcasts the builder as a
 * parcelable extra and logs "log_event_in_core" to Firebase. onReceive builds the report, hands it
 * to Analytics.reportOrQueue and logs "log_event_in_main". Screen-on is forwarded to the push data
 * handler unless the stored country is "none".
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import android.os.Build;

import app.analytics.Analytics;
import app.country.CountryManager;
import app.push.PushDataHandler;
import app.rx.HandlerUtils;

import com.fentedex.common.report.Report;
import com.daemon.sdk.core.provider.KeepAliveProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ReportReceiver extends BroadcastReceiver {

    public static final String tag = ReportReceiver.class.getSimpleName();

    private static final String ACTION_REPORT_EVENT = "com.fentedex.news.ACTION_REPORT_EVENT";
    private static final String EXTRA_REPORT_BUILDER = "EXTRA_REPORT_BUILDER";

    /**
     * ACTION_SCREEN_ON is only delivered to receivers registered at runtime, which is why it is
     * added here. Each call registers another instance, so every event is then handled once per
     * registration.
     */
    public static void registerReportReceiver(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(ACTION_REPORT_EVENT);
        // androidx.core 1.6 has no ContextCompat.registerReceiver: the flag is passed where the platform takes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(new ReportReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new ReportReceiver(), intentFilter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                // A stored country of "none" skips the screen-on push handling.
                if ("none".equals(CountryManager.getStoredCountry())) {
                    return;
                }
                PushDataHandler.Holder.INSTANCE.onScreenOn();
                break;
            case ACTION_REPORT_EVENT:
                // Null when the extra is missing, in which case nothing is reported or logged.
                Report.Builder builder = intent.getParcelableExtra(EXTRA_REPORT_BUILDER);
                if (builder != null) {
                    Analytics.reportOrQueue(builder.build());

                    Bundle bundle = new Bundle();
                    bundle.putString("action", builder.action);
                    bundle.putString("refer", builder.refer);
                    bundle.putString("actionParam", builder.actionParam);
                    FirebaseAnalytics.getInstance(context).logEvent("log_event_in_main", bundle);
                }
                break;
        }
    }

    /**
     * Does nothing for a null context or builder. The send runs 2000 ms later on the daemon
     * handler with the captured context and builder. The report only reaches Analytics when a
     * registered ReportReceiver gets the broadcast.
     */
    public static void sendReportEvent(Context context, Report.Builder builder) {
        if (context == null || builder == null) {
            return;
        }
        KeepAliveProvider.a(context);
        HandlerUtils.postDaemonDelayed(() -> {
            Intent intent = new Intent(ACTION_REPORT_EVENT);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_REPORT_BUILDER, builder);
            context.sendBroadcast(intent);

            Bundle bundle = new Bundle();
            bundle.putString("action", builder.action);
            bundle.putString("refer", builder.refer);
            bundle.putString("actionParam", builder.actionParam);
            FirebaseAnalytics.getInstance(context).logEvent("log_event_in_core", bundle);
        }, 2000);
    }

}
