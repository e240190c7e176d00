/*
 * Robolectric test that binds AuthenticatorService as the system would. It turns the returned
 * binder into an IAccountAuthenticator and calls it directly, and each result lands in a one-slot
 * array through the response stub. A LocalBackend is started before the test and stopped after it.
 * The test walks getAuthToken before and after the token is invalidated, then addAccount with and
 * without the app's own options.
 */
package app.account.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.network.LocalBackend;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.auth.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The system asks the app's authenticator (bound through its service) for the signed-in user's token, or for a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SystemAccountTest {

    private LocalBackend server;
    /**
     * A one-element array lets the anonymous stub store a result. Each call overwrites it, so
     * every assertion reads the call just before it.
     */
    private final Bundle[] answer = new Bundle[1];
    private final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
        @Override
        public void onResult(Bundle result) {
            answer[0] = result;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    @Before
    public void start() throws Exception {
        server = new LocalBackend();
        // the system's account manager is the caller the authenticator lets in
        shadowOf(BaseApplication.instance).grantPermissions("android.permission.ACCOUNT_MANAGER");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void tokenOfTheSignedInUserElseTheSignInScreen() throws Exception {
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(AuthenticatorService.class)
                .create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // The test relies on an account that holds the token "at" already being present here, as
        // the next assertion shows.
        Account account = AccountHelper.getInstance().getAccount();
        authenticator.getAuthToken(response, account, "access", new Bundle());
        // A held token comes back in the result Bundle under the standard AccountManager keys,
        // along with the account name.
        assertEquals("at", answer[0].getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(account.name, answer[0].getString(AccountManager.KEY_ACCOUNT_NAME));

        // a token the app no longer holds (invalidated): the sign-in screen
        AccountManager.get(BaseApplication.instance).invalidateAuthToken(account.type, "at");
        authenticator.getAuthToken(response, account, "access", new Bundle());
        Intent signIn = answer[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());

        // "add account" in the system's settings opens the app; asked by the app itself, the sign-up screens
        authenticator.addAccount(response, account.type, null, null, new Bundle());
        // An empty options Bundle is the system settings case, so the intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), ((Intent) answer[0].getParcelable(AccountManager.KEY_INTENT)).getComponent().getClassName());
        Bundle fromApp = new Bundle();
        // from_account_setting false marks the request as the app's own, and KEY_IS_SIGN_UP is
        // then carried over onto the AuthActivity intent.
        fromApp.putBoolean("from_account_setting", false);
        fromApp.putBoolean("KEY_IS_SIGN_UP", true);
        authenticator.addAccount(response, account.type, null, null, fromApp);
        Intent signUp = answer[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(true, signUp.getBooleanExtra("KEY_IS_SIGN_UP", false));
    }
}
