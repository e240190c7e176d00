// Stand-in for the NetEase dcsdk data-collection settings (no registry serves it): where the
// current session came from (a push, a deep link ...), attached to collected events.
package com.netease.caipiao.dcsdk;

public class DcsdkConfig {
    public static String sourceFrom;
}
