package app.device;

import android.os.Build;
import android.text.TextUtils;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** MIUI sets the system property ro.miui.ui.version.name. */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String name = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(name);
        } catch (Exception e) {
            return false;
        }
    }
}
