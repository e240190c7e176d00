/*
 * Runs before each request goes out; with no signed-in account, or no stored token, the request
 * passes through unchanged.
 */
package app.net.interceptor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.net.TokenAuthenticator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the signed-in user's access token (as the Authorization header) with every request. */
public class HeaderInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Account account = AccountHelper.getInstance().getAccount();
        // A request that already carries Authorization keeps its own value.
        if (account != null && request.header("Authorization") == null) {
            // peekAuthToken only reads the stored token and does not prompt or renew; it gives
            // null when none is set, which the empty check skips.
            String token = AccountManager.get(BaseApplication.getContext()).peekAuthToken(account, TokenAuthenticator.TOKEN_TYPE);
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header("Authorization", token).build();
            }
        }
        return chain.proceed(request);
    }
}
