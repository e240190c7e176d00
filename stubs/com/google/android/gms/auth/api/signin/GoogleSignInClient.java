// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth, not served): nobody is
// signed in unless a test gives an account (GoogleSignIn.signInAs); else the result is "cancelled".
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** An intent back to this app's own package with the library's "no implementation" action. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.NO_IMPL").setPackage(context.getPackageName());
    }
}
