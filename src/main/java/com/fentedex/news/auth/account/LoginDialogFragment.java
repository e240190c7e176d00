/*
 * Shows the sign-up/login dialog that offers phone, email, Facebook and Google routes. The phone
 * and email buttons only open AuthActivity with mode flags. The Facebook and Google routes come
 * back through onActivityResult, and both end in verifyThirdAccount. That method asks the server
 * to check the third-party identity and, by its bizCode, completes login, opens the bind-phone
 * screen, or shows a toast or dialog. Profile data is written into the shared AccountHelper
 * thirdPartInfo along the way. Cancelling or closing the dialog finishes the host activity.
 */
package com.fentedex.news.auth.account;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.push.notify.NewsUtils;
import app.telephony.signal.AnalyticsTracker;
import app.helper.AppUtils;
import app.account.verify.FacebookLoginCallback2;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.network.ApiService;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDialogFragment extends AccountBaseDialogFragment implements View.OnClickListener {
  /**
   * The request code the Facebook SDK uses for login results. onActivityResult forwards only
   * matching results to callbackManager.
   */
  public static final int facebookRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

  /**
   * Starts true. The login buttons pass !isSignUpMode as the email flag, so by default they open
   * phone login.
   */
  public boolean isSignUpMode = true;
  public TextView tipView;
  /**
   * Fed by onActivityResult and registered with LoginManager on each Facebook click, which routes
   * results to FacebookLoginCallback2.
   */
  public CallbackManager callbackManager = CallbackManager.Factory.create();

  /**
   * A static entry point that just forwards to the fragment's verifyThirdAccount.
   */
  public static void startThirdAccountCheck(LoginDialogFragment fragment, String thirdpartyType, String openId,
      String token) {
    fragment.verifyThirdAccount(thirdpartyType, openId, token);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 140) {
      // Nothing to do for this request code.
    } else if (requestCode == 9001) {
      // Result of the Google sign-in started with code 9001. getResult throws ApiException when
      // sign-in failed, which leads to a toast naming "google".
      Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);

      try {
        GoogleSignInAccount account = result.getResult(ApiException.class);
        // The Google display name and photo are saved into thirdPartInfo before the server check.
        // A later server response can overwrite them.
        AccountHelper.getInstance().thirdPartInfo.nickName = account.getDisplayName();
        AccountHelper.getInstance().thirdPartInfo.avatarUrl = account.getPhotoUrl().toString();
        AccountHelper.getInstance().thirdPartInfo.save();
        // The Google ID token is passed in the openId position, and the token argument is null.
        verifyThirdAccount("google", account.getIdToken(), null);
      } catch (ApiException e) {
        NewsUtils.showToast(getActivity().getString(R.string.thirdpart_error, "google"));
      }
    } else if (requestCode == facebookRequestCode) {
      // The callbackManager dispatches to the FacebookLoginCallback2 that was registered when the
      // Facebook button was clicked.
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Dismissing the dialog by cancel ends the whole host activity, unless it is already
    // finishing.
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.close:
        getActivity().finish();
        return;

      case R.id.login_in_btn:
      case R.id.have_account: {
        // Opens login (isSignUp false). The email flag is the inverse of isSignUpMode.
        openAuthActivity(false, !isSignUpMode);
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "signup_page_login";
        Analytics.reportOrQueue(builder.build());
        return;
      }

      case R.id.join_number_btn: {
        openAuthActivity(true, !isSignUpMode);
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "signup_page_phone";
        Analytics.reportOrQueue(builder.build());
        return;
      }

      case R.id.img_login_facebook: {
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "facebook_login";
        Analytics.reportOrQueue(builder.build());
        // Logging out first clears any current Facebook session, so the login below starts a fresh
        // authorization.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback2(this));
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        return;
      }

      case R.id.img_login_google: {
        // Builds the sign-in options from the defaults plus the web client id.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build();
        Intent signInIntent = GoogleSignIn.getClient(getActivity(), options).getSignInIntent();
        // The result returns to onActivityResult under request code 9001.
        startActivityForResult(signInIntent, 9001);
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "google_login";
        Analytics.reportOrQueue(builder.build());
        return;
      }

      case R.id.img_login_email: {
        // Email sign-up: both flags are true.
        openAuthActivity(true, true);
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "signup_page_email";
        Analytics.reportOrQueue(builder.build());
        return;
      }

      default:
        break;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Window dialogWindow = getDialog().getWindow();
    if (dialogWindow != null) {
      // A transparent window background, so only the layout's own drawing shows. The keyboard
      // stays hidden and the window is not resized for it.
      dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
      dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
          | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
  }

  /**
   * Stores the hash of openId in thirdPartInfo when openId is non-empty. It then enqueues
   * checkThirdAccount and handles the reply on the main callback.
   */
  public final void verifyThirdAccount(final String thirdpartyType, String openId, String token) {
    if (!TextUtils.isEmpty(openId)) {
      AccountHelper.getInstance().thirdPartInfo.hash = openId.hashCode();
    }
    ServiceFactory.create(ApiService.class)
        .checkThirdAccount(thirdpartyType, openId, token)
        .enqueue(new Callback<BaseResponse<JsonObject>>() {
          @Override
          public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
            Activity activity = getActivity();
            // Replies that arrive after the fragment or activity is gone are dropped.
            if (activity == null || activity.isFinishing() || isDetached()) return;

            BaseResponse<JsonObject> body = response.body();
            // A failed HTTP status or a null body skips the switch and ends at the generic dialog
            // below.
            if (response.isSuccessful() && body != null) {
              switch (body.bizCode) {
                // Login completes only when accessToken, refreshToken and userId are all
                // non-empty. Otherwise the case breaks to the generic dialog. Note the mapping:
                // "nickname" becomes userName and "name" becomes nickName.
                case 10000:
                  if (body.data != null) {
                    String accessToken = AppUtils.getJsonString(body.data, "accessToken");
                    String refreshToken = AppUtils.getJsonString(body.data, "refreshToken");
                    String userId = AppUtils.getJsonString(body.data,
                        "userId");
                    String userName = AppUtils.getJsonString(body.data,
                        "nickname");
                    String nickName = AppUtils.getJsonString(body.data,
                        "name");
                    String avatarUrl = AppUtils.getJsonString(body.data,
                        "avatarUrl");
                    if (!TextUtils.isEmpty(accessToken)
                        && !TextUtils.isEmpty(refreshToken)
                        && !TextUtils.isEmpty(userId)) {
                      AnalyticsTracker.trackSignUp(false);
                      AccountHelper.getInstance().thirdPartInfo.type = thirdpartyType;
                      // Server values overwrite stored profile fields only when present, so the
                      // Google name and photo saved earlier are kept when the server omits them.
                      if (nickName != null) {
                        AccountHelper.getInstance().thirdPartInfo.nickName = nickName;
                      }

                      if (avatarUrl != null) {
                        AccountHelper.getInstance().thirdPartInfo.avatarUrl = avatarUrl;
                      }
                      AccountHelper.getInstance().thirdPartInfo.save();

                      // Requires the host activity to be a BaseAccountAuthenticatorActivity; any
                      // other host throws ClassCastException on this cast.
                      AccountHelper.getInstance().completeLogin((BaseAccountAuthenticatorActivity) getActivity(),
                          thirdpartyType, accessToken, refreshToken, userId, userName, null, true);
                      NewsUtils.showToastRes(R.string.third_login_successful);
                      return;
                    }
                  }
                  break;

                case 11608:
                  // Without a non-empty "token" in data, this case breaks to the generic dialog.
                  if (body.data != null && !TextUtils.isEmpty(AppUtils.getJsonString(body.data, "token"))) {
                    // the account must bind a phone first: the bind-phone screen, with the bind token
                    activity.startActivity(new Intent(activity, AuthActivity.class)
                        .putExtra("TOKEN", AppUtils.getJsonString(body.data, "token")));
                    return;
                  }
                  break;

                case 11607:
                  // Shows a toast naming the provider, with no dialog.
                  NewsUtils.showToast(getActivity().getString(R.string.thirdpart_error, thirdpartyType));
                  return;

                default:
                  // Any other bizCode shows a login-failed toast and returns before the dialog.
                  NewsUtils.showToastRes(R.string.login_failed);
                  return;
              }
            }

            // Reached on a bad HTTP status, a null body, or a 10000 or 11608 reply missing its
            // fields. The message depends on whether a network is available.
            Fragment fragment = LoginDialogFragment.this;
            if (fragment.getActivity() != null) {
              Dialog dialog = new AlertDialog.Builder(fragment.getActivity())
                  .setMessage(NewsUtils.isNetworkConnected(BaseApplication.instance) ? R.string.wrong
                      : R.string.no_connectivity)
                  .setPositiveButton(R.string.ok, null)
                  .create();
              dialog.setCanceledOnTouchOutside(false);
              dialog.show();
            }
          }

          @Override
          public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
            // A transport failure only shows a toast and does not check whether the fragment is
            // still attached.
            NewsUtils.showToastRes(R.string.login_failed);
          }
        });
  }

  /**
   * Does nothing when the fragment has no activity.
   */
  public final void openAuthActivity(boolean isSignUp, boolean isEmail) {
    final Activity activity = getActivity();
    if (activity != null) {
      Intent intent = new Intent(activity, AuthActivity.class);
      intent.putExtra("KEY_IS_SIGN_UP", isSignUp);
      intent.putExtra("KEY_IS_EMAIL", isEmail);
      activity.startActivity(intent);
    }
  }
}
