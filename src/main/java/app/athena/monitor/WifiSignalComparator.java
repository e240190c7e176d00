/*
 * Sorts Wi-Fi scan results strongest first: a level of -40 dBm comes before -70 dBm.
 */
package app.athena.monitor;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public final class WifiSignalComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        ScanResult l = (ScanResult)lhs;
        ScanResult r = (ScanResult)rhs;
        return r.level - l.level;
    }

}
