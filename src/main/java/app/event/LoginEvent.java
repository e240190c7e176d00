package app.event;

import android.os.Bundle;

/**
 * Posted on RxBus when a login ends; result is the bundle handed back to AccountManager.
 */
public class LoginEvent extends BaseLikeData {
    public final Bundle result;

    public LoginEvent(Bundle result) {
        this.result = result;
    }
}
