// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login; the app links no Facebook
// account here): nobody is signed in, a login attempt ends as cancelled, unless a test gives an account
// (LoginManager.signInAs, as the user signing in on Facebook's login screen would).
package com.facebook.login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    public static volatile String given;

    /** Not in the library: the access token of the account the login screen hands back; null: none. */
    public static void signInAs(String accessToken) {
        given = accessToken;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), callback);
    }

    public void logOut() {
    }

    /** Opens the login screen; its result goes to the CallbackManager (a success only with a given account). */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent("com.facebook.NO_IMPL").setPackage(fragment.requireContext().getPackageName()),
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }
}
