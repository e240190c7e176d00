/*
 * Opens BaseAccountAuthenticatorActivity the way AccountManager does, with an
 * AccountAuthenticatorResponse in its intent, and records every callback that response receives.
 * Signing in through AccountHelper must send back the account name and token exactly once. Closing
 * the screen without signing in must report a cancel error instead. In both tests "continued"
 * comes first, so starting the screen already reports that the request has continued.
 */
package com.fentedex.common.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;

import app.account.AccountHelper;
import app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAccountAuthenticatorActivityTest {

    /**
     * Callback results in arrival order, each as "continued", "name/token" or "error <code>".
     */
    private final List<String> answers = new ArrayList<>();

    private BaseAccountAuthenticatorActivity open() {
        AccountAuthenticatorResponse response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                // The bundle's account name and auth token joined by a slash, for example
                // "233201234567/token-1".
                answers.add(value.getString(AccountManager.KEY_ACCOUNT_NAME) + "/" + value.getString(AccountManager.KEY_AUTHTOKEN));
            }

            @Override
            public void onRequestContinued() {
                answers.add("continued");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                answers.add("error " + errorCode);
            }
        });
        Intent intent = new Intent(BaseApplication.getContext(), BaseAccountAuthenticatorActivity.class)
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        ActivityController<BaseAccountAuthenticatorActivity> controller =
                Robolectric.buildActivity(BaseAccountAuthenticatorActivity.class, intent);
        // The theme is set on the activity before setup, so it already applies when the activity's
        // views are created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    @Test
    public void signInResultGoesBackToTheAccountRequester() {
        // Registers this app's package as an account authenticator before the sign-in; the cancel
        // test runs without this.
        shadowOf(AccountManager.get(BaseApplication.getContext())).addAuthenticator(BaseApplication.getContext().getPackageName());
        BaseAccountAuthenticatorActivity activity = open();
        AccountHelper.getInstance().login(activity, "233201234567", "token-1", "rt", "u1", "Ama");
        // The second finish must not send the result again, because the list holds exactly one
        // "name/token" entry.
        activity.finish();
        activity.finish();
        assertEquals("[continued, 233201234567/token-1]", answers.toString());
        // Signs the shared AccountHelper out, so the test account does not stay behind for later
        // tests.
        AccountHelper.getInstance().logout();
    }

    @Test
    public void leavingWithoutSignInCancelsTheRequest() {
        open().finish();
        // The cancel code comes from AccountManager itself, so the expected text follows the
        // platform's value.
        assertEquals("[continued, error " + AccountManager.ERROR_CODE_CANCELED + "]", answers.toString());
    }
}
