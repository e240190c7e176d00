/*
 * Tracks screen, connectivity and location-provider broadcasts, and relays track_event broadcasts
 * to the Tracker for the tid they carry. Screen state is kept in AthenaUtils.screenOn, which the
 * connectivity branch reads before starting an upload. Screen off sends message 501 to the Tracker
 * for id 9999. An enabled GPS or network provider sends message 502 with 3000.
 */
package app.athena.monitor;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.transsion.athena.data.TrackData;

import lib.event.core.util.AthenaUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SystemEventReceiver extends BroadcastReceiver {
    /**
     * The system events it handles, which the system delivers only to a receiver registered at run
     * time; the manifest's entry takes track_event.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Each call registers a new receiver, so calling twice would handle every broadcast twice.
        context.registerReceiver(new SystemEventReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AthenaUtils.screenOn = false;
            Tracker.getInstance(9999).sendMessage(501, 0L);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            AthenaUtils.screenOn = true;
        } else if ("com.transsion.athena.track_event".equals(action)) {
            AthenaUtils.Logger2.info("Athena receive action = " + action);
            try {
                // A missing tid extra becomes 0.
                long tid = intent.getLongExtra("tid", 0L);
                String eventName = intent.getStringExtra("eventName");

                // Any exception while reading extras or tracking, such as a missing trackData
                // extra, is caught and printed so the broadcast does not end the process.
                TrackData trackData = intent.getParcelableExtra("trackData");
                String sessionId = intent.getStringExtra("sessionId");
                // A non-empty sessionId is added under the key scode before the event is tracked.
                if (!TextUtils.isEmpty(sessionId)) {
                    trackData.f.put("scode", sessionId);
                }

                Tracker.getInstance(tid).track(eventName, trackData, tid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            try {
                // Needs a network, the screen on, and an existing Tracker. This branch never
                // creates a Tracker.
                if (AthenaUtils.isNetworkAvailable(context) && AthenaUtils.screenOn && Tracker.sInstance != null) {
                    Tracker tracker = Tracker.sInstance;
                    // Network came back while the screen is on: let the uploader flush if allowed
                    if ((Tracker.uploadMode == 3 || Tracker.isUploadEnabled()) && Tracker.uploadState == 0
                            && tracker.getUploader() != null) {
                        tracker.getUploader().upload();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            // Without fine-location permission, provider changes are ignored.
            if (AthenaUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                try {
                    final LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                    // Either the GPS or the network provider being enabled is enough.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                        Tracker.getInstance(9999).sendMessage(502, 3000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
