/*
 * Facebook SDK login callback for EnterPasswordFragment. On success it passes the access token
 * string to EnterPasswordFragment.loginWithFacebookToken. On cancel or error it stops the loading
 * button, and on error it also shows the login error.
 */
package app.account.verify;

import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback implements FacebookCallback {
    public final EnterPasswordFragment fragment;

    public FacebookLoginCallback(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // The callback is raw-typed, so the result arrives as Object and is cast; anything other
        // than a LoginResult throws ClassCastException.
        LoginResult loginResult = (LoginResult) o;
        EnterPasswordFragment.loginWithFacebookToken(fragment, loginResult.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        fragment.loadingButton.setLoading(false);
    }

    @Override
    public void onError(FacebookException error) {
        fragment.loadingButton.setLoading(false);
        EnterPasswordFragment.showLoginError(fragment);
    }
}
