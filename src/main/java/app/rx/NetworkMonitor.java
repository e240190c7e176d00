/*
 * Keeps connected and networkType current for any thread to read. The first getInstance creates
 * the single receiver. It reads the active network once and registers itself with the application
 * for connectivity broadcasts, and onReceive then refreshes both fields.
 */
package app.rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.BaseApplication;

/**
 * Tracks the connectivity state and the network type.
 *
 */
public class NetworkMonitor extends BroadcastReceiver {

    public static volatile NetworkMonitor instance;

    /**
     * Double-checked locking on the volatile instance, so the constructor and its receiver
     * registration run once.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public volatile boolean connected;
    public volatile String networkType = "";

    public NetworkMonitor() {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) BaseApplication.instance
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // check initial state
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // At start, a connecting network counts as connected and a null active network as not
        // connected.
        connected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        networkType = NetworkUtil.getNetworkType();
        BaseApplication.instance.registerReceiver(this, new IntentFilter(ConnectivityManager
                .CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without EXTRA_NO_CONNECTIVITY counts as connected, since the extra defaults
        // to false.
        boolean disconnected = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        connected = !disconnected;
        networkType = NetworkUtil.getNetworkType();

    }
}
