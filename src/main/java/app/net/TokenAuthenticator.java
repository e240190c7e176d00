/*
 * Shares its state with HeaderInterceptor through the signed-in account in AccountManager: the
 * renewed token is written under TOKEN_TYPE, where HeaderInterceptor reads it for later requests.
 * The refresh token is read from the account's user data and replaced only when the server sends a
 * new one.
 */
package app.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.network.ServiceFactory;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 for a signed-in user: the access token is renewed once with the refresh token
 * (PUT patron/refreshToken), stored on the account, and the request goes again with it. Without
 * an account, or when the renewal fails, the 401 stands.
 */
public class TokenAuthenticator implements Authenticator {
    /** The account's auth token type (AccountHelper.AUTH_TOKEN_TYPE). */
    public static final String TOKEN_TYPE = "access";

    @Nullable
    @Override
    public Request authenticate(@Nullable Route route, Response response) throws IOException {
        // A response that follows an earlier one (a redirect, or the retry this method built) is
        // given up on, so a second 401 cannot start another renewal.
        if (response.priorResponse() != null) {
            return null;
        }
        Account account = AccountHelper.getInstance().getAccount();
        if (account == null) {
            return null;
        }
        AccountManager manager = AccountManager.get(BaseApplication.getContext());
        String refreshToken = manager.getUserData(account, "refreshToken");
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        // execute() blocks the calling thread; a network failure throws IOException out of
        // authenticate, which fails the original call.
        retrofit2.Response<BaseResponse<JsonObject>> renewed =
                ServiceFactory.create(ApiService.class).refreshAccessToken(refreshToken).execute();
        BaseResponse<JsonObject> body = renewed.body();
        // Only bizCode 10000 with a data object is accepted; an HTTP error, an empty body or any
        // other code leaves the 401 as the result.
        if (!renewed.isSuccessful() || body == null || body.bizCode != 10000 || body.data == null) {
            return null;
        }
        String accessToken = string(body.data, "accessToken");
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        manager.setAuthToken(account, TOKEN_TYPE, accessToken);
        // When the reply has no refreshToken, the old one stays stored and is used for the next
        // renewal.
        String newRefresh = string(body.data, "refreshToken");
        if (!TextUtils.isEmpty(newRefresh)) {
            manager.setUserData(account, "refreshToken", newRefresh);
        }
        // header() replaces any Authorization the failed request had; the token goes bare, with no
        // scheme prefix.
        return response.request().newBuilder().header("Authorization", accessToken).build();
    }

    /**
     * Null for a member that is absent or not a primitive (an object, an array or JSON null); a
     * number comes back as its text.
     */
    private static String string(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonPrimitive() ? object.get(name).getAsString() : null;
    }
}
