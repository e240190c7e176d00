// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login; the app links no Facebook
// account here): nobody is signed in, a login attempt ends as cancelled, unless a test gives an account
// (LoginManager.signInAs, as the user signing in on Facebook's login screen would).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
