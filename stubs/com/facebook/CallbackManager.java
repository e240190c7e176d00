// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login; the app links no Facebook
// account here): nobody is signed in, a login attempt ends as cancelled, unless a test gives an account
// (LoginManager.signInAs, as the user signing in on Facebook's login screen would).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.internal.CallbackManagerImpl();
        }
    }
}
