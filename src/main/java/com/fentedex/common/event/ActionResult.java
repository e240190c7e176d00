package com.fentedex.common.event;

import app.event.BaseLikeData;

/**
 * Posted on the RxBus when the account changes: success is true after a sign-in, false after a
 * sign-out.
 */
public class ActionResult extends BaseLikeData {
    public final boolean success;

    public ActionResult(boolean success) {
        this.success = success;
    }
}
