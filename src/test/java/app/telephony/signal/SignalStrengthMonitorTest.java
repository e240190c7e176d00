/*
 * Checks that SignalStrengthMonitor takes its signal level, 0 to 4, from the system
 * TelephonyManager and reports -1 when no strength is known. It also checks that
 * onSignalStrengthsChanged updates the last level, and that null resets it to -1.
 */
package app.telephony.signal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SignalStrengthMonitorTest {

    @Test
    public void levelIsReadFromTheTelephonyManagerAndUnknownWithoutOne() {
        // No strength has been set on the shadow telephony manager yet, so the level is unknown.
        assertEquals(-1, SignalStrengthMonitor.INSTANCE.getSignalLevel());

        // An LTE cell with RSRP -80 dBm falls in the strongest band of the platform's level scale,
        // so the expected level is 4.
        SignalStrength strength = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).setRssi(-60).build())).build();
        TelephonyManager manager = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(manager).setSignalStrength(strength);
        assertEquals(4, SignalStrengthMonitor.INSTANCE.getSignalLevel());

        SignalStrengthMonitor.INSTANCE.onSignalStrengthsChanged(strength);
        assertEquals(4, SignalStrengthMonitor.INSTANCE.getLastLevel());
        // A null update is accepted and treated as no signal.
        SignalStrengthMonitor.INSTANCE.onSignalStrengthsChanged(null);
        assertEquals(-1, SignalStrengthMonitor.INSTANCE.getLastLevel());
    }
}
