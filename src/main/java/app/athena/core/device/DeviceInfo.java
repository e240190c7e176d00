/*
 * Reads the SIM's operator code through the TelephonyManager of the shared app context.
 */
package app.athena.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.athena.core.AppContext;

public class DeviceInfo {
    /**
     * MCC+MNC of the SIM, or "" when there is none.
     */
    public static String getSimOperator() {
        // A missing telephony service and a null operator both turn into "", so callers never get
        // null.
        TelephonyManager manager = (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }
}
