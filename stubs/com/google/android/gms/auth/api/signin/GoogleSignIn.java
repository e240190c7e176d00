// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth, not served): nobody is
// signed in, the sign-in result is "cancelled", unless a test (as the user picking an account on
// Google's sign-in screen would) gives an account with signInAs.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount given;

    private GoogleSignIn() {
    }

    /** Not in the library: the account the sign-in screen hands back (its id token, name, photo); null: none. */
    public static void signInAs(String idToken, String displayName, String photoUrl) {
        given = idToken == null ? null : new GoogleSignInAccount(3, idToken, idToken, null, displayName,
                photoUrl == null ? null : Uri.parse(photoUrl), null, Long.MAX_VALUE / 1000, idToken, new ArrayList<>(), null, null);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = given;
        return account != null ? Tasks.forResult(account) : Tasks.forException(new ApiException(Status.RESULT_CANCELED));
    }
}
