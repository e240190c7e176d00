// Stand-in for the Transsion push SDK's NotificationAssistUtils (proprietary, not served by any registry).
package com.transsion.push.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationAssistUtils {
    public static boolean isOpenNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
