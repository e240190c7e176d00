/*
 * Turns a Location into street addresses on the IntentService worker thread and reports back
 * through a ResultReceiver passed in the same intent. Failure, whether from an I/O error, bad
 * coordinates or no results, sends a single bundle with result code 1 carrying an error key.
 * Success sends one bundle per address found, each holding that address's lines joined by the
 * platform line separator.
 */
package com.fentedex.news;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import app.push.notify.NewsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {

    public static final String TAG = FetchAddressIntentService.class.getSimpleName();

    public ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("fetch");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String errorMessage = "";
        if(intent == null){
            return;
        }
        // The receiver is read from each intent and kept in the field for the sends below.
        resultReceiver = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER");
        Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");
        if (location == null) {
            // A missing location shows a toast and returns without sending anything to the
            // receiver.
            NewsUtils.showToast("location is null");
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks the platform Geocoder for at most 10 matches.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 10);
        } catch (IOException ioException) {
            // When either exception is caught, addresses stays null, so the failure branch below
            // runs with this message.
            errorMessage = "service_not_available";
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = "invalid_lat_long_use";
            location.getLatitude();
            location.getLongitude();

        }
        if (addresses == null || addresses.size() == 0) {
            // errorMessage is still empty only when no exception occurred, so no_address_found
            // marks a null or empty result.
            if (errorMessage.isEmpty()) {
                errorMessage = "no_address_found";
            }
            Bundle bundle = new Bundle();
            bundle.putString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", errorMessage);
            resultReceiver.send(1, bundle);
        } else {
            for (Address address : addresses) {
                ArrayList<String> addressFragments = new ArrayList<String>();
                // The bound is inclusive because getMaxAddressLineIndex is the last index. It is
                // -1 for an address with no lines, which yields an empty string.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressFragments.add(address.getAddressLine(i));
                }
                // Each address found goes to the receiver with result code 0.
                Bundle bundle = new Bundle();
                bundle.putString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY",
                        TextUtils.join(System.getProperty("line.separator"), addressFragments));
                resultReceiver.send(0, bundle);
            }
        }
    }
}
