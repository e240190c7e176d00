/*
 * Reports the current cellular signal level, with -1 meaning unknown, and chooses its source by
 * Android version. Below M it reads the registered cells' info. From M up to but not including P
 * it returns the level last cached by this PhoneStateListener singleton's onSignalStrengthsChanged
 * callback. From P on it asks TelephonyManager for the current strength. Any exception while
 * reading leaves the result at -1.
 */
package app.telephony.signal

import android.content.Context
import android.os.Build
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import app.base.BaseApplication

object SignalStrengthMonitor : PhoneStateListener() {

    var lastLevel = -1

    fun getSignalLevel(): Int {
        var signalLevel = -1
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val manager: TelephonyManager =
                BaseApplication.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                // Only registered cells count, and the strongest one wins: a registered GSM cell
                // at level 2 and a registered LTE cell at level 3 give 3, while an empty or null
                // cell list gives -1.
                val cells = manager.allCellInfo
                signalLevel =
                    cells?.filter { it.isRegistered }?.map {
                        when (it) {
                            is CellInfoGsm -> it.cellSignalStrength.level
                            is CellInfoLte -> it.cellSignalStrength.level
                            is CellInfoCdma -> it.cellSignalStrength.level
                            is CellInfoWcdma -> it.cellSignalStrength.level
                            else -> -1
                        }
                    }?.maxOrNull() ?: -1
            } catch (e: Exception) {
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // between M and P the level is only known from the listener callback
            signalLevel = lastLevel
        } else {
            val manager = BaseApplication.getContext().getSystemService(
                Context.TELEPHONY_SERVICE
            ) as TelephonyManager
            try {
                signalLevel = manager.signalStrength?.level ?: -1
            } catch (e: Exception) {
            }
        }
        return signalLevel
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
        super.onSignalStrengthsChanged(signalStrength)
        // Stores -1 when the callback gets null or when reading the level throws.
        lastLevel = try {
            signalStrength?.level ?: -1
        } catch (e: Exception){
            -1
        }
        getSignalLevel()
    }
}
