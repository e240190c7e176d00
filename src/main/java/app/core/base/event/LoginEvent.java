package app.core.base.event;

import android.os.Bundle;

import app.event.BaseLikeData;

/**
 * Posted on the RxBus when a sign-in completes. result holds the AccountManager keys (account
 * name, type and auth token) that the sign-in screen hands back to the account's requester.
 */
public class LoginEvent extends BaseLikeData {
    public final Bundle result;

    public LoginEvent(Bundle result) {
        this.result = result;
    }
}
