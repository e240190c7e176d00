/*
 * Handles the result of a Facebook SDK login. On success it reports a "success" event with refer
 * facebook_login, passes the access token string to the fragment's third-party account check, and
 * then sends an asynchronous Graph "me" request whose reply goes to FacebookProfileCallback. An
 * error shows a login-failed toast, and a cancel does nothing.
 */
package app.account.verify;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.auth.account.LoginDialogFragment;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.transsnet.news.more.gh.R;

public class FacebookLoginCallback2 implements FacebookCallback {

    public final LoginDialogFragment loginFragment;

    public FacebookLoginCallback2(LoginDialogFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw callback type delivers the result as Object, and this cast assumes the SDK
        // passes a LoginResult.
        LoginResult loginResult = (LoginResult) o;
        Report.Builder builder = new Report.Builder();
        builder.action = "success";
        builder.refer = "facebook_login";
        Report report = builder.build();
        Analytics.reportOrQueue(report);
        LoginDialogFragment.startThirdAccountCheck(loginFragment, "facebook", loginResult.getAccessToken().getToken(), null);

        GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new FacebookProfileCallback(this))
                .executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException e) {
        NewsUtils.showToastRes(R.string.login_failed);
    }
}
