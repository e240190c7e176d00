// Stand-in for the Transsion push SDK's PushLogUtils (proprietary, not served by any registry).
package com.transsion.push.utils;

import app.athena.core.log.Logger;

public class PushLogUtils {
    public static final Logger LOG = new Logger("TPush");
}
