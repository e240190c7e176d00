/*
 * Serves the platform account manager for this app's account type, answering mostly with a bundle
 * that holds an intent for a screen to open. addAccount picks that screen from the options it is
 * given. getAuthToken returns a cached token directly and falls back to the sign-in screen only
 * when none is stored. The other callbacks return null.
 */
package app.account.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.auth.AuthActivity;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to build every intent and to get the AccountManager, so it must stay valid for the
     * authenticator's lifetime.
     */
    public final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType,
                             String authTokenType,
                             String[] requiredFeatures,
                             Bundle options)
            throws NetworkErrorException {
        Intent intent = null;
        // A missing "from_account_setting" key counts as true, so callers that pass no flag get
        // MainActivity; only an explicit false leads to AuthActivity, with the sign-up and email
        // flags copied over.
        if (options.getBoolean("from_account_setting",true)) {
            // 设置选项中开启。
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent(context, AuthActivity.class);
            // The response goes along with the intent so the sign-in screen can report its result
            // to the caller waiting on the account manager.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra("KEY_IS_SIGN_UP", options.getBoolean("KEY_IS_SIGN_UP"));
            intent.putExtra("KEY_IS_EMAIL", options.getBoolean("KEY_IS_EMAIL"));
        }
        Bundle result = new Bundle();
        // Returning KEY_INTENT instead of account data tells the account manager that user
        // interaction is needed and which screen to show.
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account,
                                     Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account,
                               String authTokenType,
                               Bundle options)
            throws NetworkErrorException {
        AccountManager am = AccountManager.get(context);
        // peekAuthToken only reads the locally cached token; null and empty both fall through to
        // the sign-in intent.
        String authToken = am.peekAuthToken(account, authTokenType);
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // 如果 token 为空重新登录。
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
                                    Account account, String authTokenType, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features)
            throws NetworkErrorException {
        return null;
    }
}
