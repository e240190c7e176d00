// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login; the app links no Facebook
// account here): nobody is signed in, a login attempt ends as cancelled, unless a test gives an account
// (LoginManager.signInAs, as the user signing in on Facebook's login screen would).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.HashMap;
import java.util.Map;

/** Hands an activity result to the callback registered for its request code: a login with the given account, else a cancel. */
public final class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, FacebookCallback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, FacebookCallback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = callbacks.get(requestCode);
        String token = com.facebook.login.LoginManager.given;
        if (callback != null && token != null) {
            callback.onSuccess(new com.facebook.login.LoginResult(new com.facebook.AccessToken(token)));
        } else if (callback != null) {
            callback.onCancel();
        }
        return callback != null;
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** The SDK's default request codes start at 0xface. */
        public int toRequestCode() {
            return 0xface + offset;
        }
    }
}
