/*
 * Checks that NetworkMonitor keeps its connected flag and network type in step with connectivity
 * broadcasts sent through the application. Broadcasts are delivered on the main looper, so the
 * test idles it before reading the fields.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void followsConnectivityBroadcasts() {
        // Resetting the singleton makes getInstance build a monitor that reads the starting state
        // afresh.
        NetworkMonitor.instance = null;
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        // Robolectric starts with an active Wi-Fi-less mobile network.
        assertTrue(monitor.connected);

        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // EXTRA_NO_CONNECTIVITY set to true is expected to clear the connected flag.
        lost.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        RuntimeEnvironment.getApplication().sendBroadcast(lost);
        ShadowLooper.idleMainLooper();
        assertFalse(monitor.connected);

        // A connectivity broadcast without that extra counts as connected again, and the type
        // matches NetworkUtil.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(monitor.connected);
        assertEquals(NetworkUtil.getNetworkType(), monitor.networkType);
    }
}
