// Stand-in for the Transsion push SDK's ConfigInfo (proprietary, not served by any registry).
package com.transsion.push.bean;

import java.util.List;

/**
 * The push settings the SDK syncs from its server. Intervals are in seconds; 0 means unset.
 */
public class ConfigInfo {
    public static class Config {
        public int uploadInterval;
        public int mobileUploadInterval;
        public int alarmCheckInterval;
        public int retryInterval;
    }

    public static class Whitelist {
        public List<Apps> apps;
    }

    public static class Apps {
        public String id;
        public String pkg;
    }
}
