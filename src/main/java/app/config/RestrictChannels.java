/*
 * Decides whether the current channel appears in a semicolon-separated preference value,
 * defaulting to "preinstall", and caches the answer in restricted. isRestricted loads the list on
 * its first call only; after changing restrictChannels or the channel, refreshRestricted must be
 * called again.
 */
package app.config;

import android.text.TextUtils;

import app.rx.SharedPrefsHelper;

public class RestrictChannels {

    public static String restrictChannels = null;

    public static volatile boolean restricted = false;

    public static boolean isRestricted() {
        if (restrictChannels == null) {
            restrictChannels = SharedPrefsHelper.getNewsPrefs().getString("sp_key_restrict_channels", "preinstall");
            refreshRestricted();
        }

        return restricted;
    }

    public static void refreshRestricted() {
        if (restrictChannels == null) {
            restricted = false;
            return;
        }

        // Matching ignores case and skips empty entries, e.g. "preinstall;;Store" matches channel
        // "store".
        String[] channelList = restrictChannels.split(";");
        String channel = ChannelInfo.getChannel();
        boolean tmp = false;

        for (String item : channelList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            if (TextUtils.isEmpty(channel)) {
                continue;
            }

            if (item.equalsIgnoreCase(channel)) {
                tmp = true;
                break;
            }
        }

        restricted = tmp;
    }

}
