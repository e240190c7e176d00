package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.core.base.event.LoginEvent;
import app.installation.InstallationId;
import app.rx.RxBus;
import app.network.ServiceFactory;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.event.ActionResult;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.fentedex.news.auth.LoginActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in account, kept as a system account (AccountManager) of this app's type with the
 * user id, nickname and refresh token as user data and the access token as its auth token. userId
 * stays null while nobody is signed in.
 */
public class AccountHelper {
    static final String AUTH_TOKEN_TYPE = "access";
    private static final AccountHelper instance = new AccountHelper();

    public String userId;
    public String newUserId;
    public String nickName;
    public AccountInfo accountInfo;
    public final ThirdPartInfo thirdPartInfo = new ThirdPartInfo();
    /** Waits for the sign-in that openLoginPage started. */
    AccountSelectListener pendingListener;

    public interface LoginCallback {
        void onSuccess();

        void onError();
    }

    /**
     * The profile of a Facebook or Google sign-in, kept in its own preferences.
     */
    public static class ThirdPartInfo {
        public String type;
        public String name;
        public String nickName;
        public String avatarUrl;
        public int hash;

        ThirdPartInfo() {
            Context context = BaseApplication.getContext();
            if (context == null) {
                return;
            }
            SharedPreferences prefs = prefs();
            type = prefs.getString("type", null);
            name = prefs.getString("name", null);
            nickName = prefs.getString("nickName", null);
            avatarUrl = prefs.getString("avatarUrl", null);
            hash = prefs.getInt("hash", 0);
        }

        static SharedPreferences prefs() {
            return SharedPrefsHelper.getPrefs("third_part_info", Context.MODE_PRIVATE);
        }

        public void save() {
            prefs().edit().putString("type", type).putString("name", name).putString("nickName", nickName)
                    .putString("avatarUrl", avatarUrl).putInt("hash", hash).apply();
        }

        void clear() {
            type = name = nickName = avatarUrl = null;
            hash = 0;
            prefs().edit().clear().apply();
        }
    }

    AccountHelper() {
        Account account = BaseApplication.getContext() == null ? null : getAccount();
        if (account != null) {
            AccountManager manager = AccountManager.get(BaseApplication.getContext());
            userId = newUserId = manager.getUserData(account, "userId");
            nickName = manager.getUserData(account, "nickname");
        }
    }

    static String accountType() {
        return BaseApplication.getContext().getPackageName();
    }

    /**
     * The signed-in system account, or null.
     */
    public Account getAccount() {
        Account[] accounts = AccountManager.get(BaseApplication.getContext()).getAccountsByType(accountType());
        return accounts.length > 0 ? accounts[0] : null;
    }

    public String getNickname() {
        return nickName;
    }

    public boolean isThirdPartLogin() {
        Account account = getAccount();
        return account != null && "1".equals(AccountManager.get(BaseApplication.getContext()).getUserData(account, "thirdPart"));
    }

    /**
     * The nickname, else the third-party profile name, else the account name (phone or email).
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        Account account = getAccount();
        if (account == null) {
            return null;
        }
        if (isThirdPartLogin()) {
            return !TextUtils.isEmpty(thirdPartInfo.nickName) ? thirdPartInfo.nickName : thirdPartInfo.name;
        }
        return account.name;
    }

    public String getAvatarUrl() {
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.avatar)) {
            return accountInfo.avatar;
        }
        return isThirdPartLogin() ? thirdPartInfo.avatarUrl : null;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        if (accountInfo != null) {
            accountInfo.nickname = nickName;
        }
        Account account = getAccount();
        if (account != null) {
            AccountManager.get(BaseApplication.getContext()).setUserData(account, "nickname", nickName);
        }
    }

    /**
     * With an account the listener hears of it at once; else the login dialog opens (LoginActivity)
     * and the listener hears of the account its screens sign in.
     */
    public void openLoginPage(Activity activity, AccountSelectListener listener) {
        openLoginPage(activity, listener, null);
    }

    public void openLoginPage(Activity activity, AccountSelectListener listener, String refer) {
        Account account = getAccount();
        if (account != null) {
            if (listener != null) {
                listener.onAccountSelected(account, false);
            }
            return;
        }
        if (activity == null) {
            return;
        }
        pendingListener = listener;
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("refer", refer));
    }

    /**
     * A phone or email sign-in: the account is named after the phone number or email.
     */
    public void login(Activity activity, String name, String accessToken, String refreshToken, String userId, String nickname) {
        completeLogin(activity, name, accessToken, refreshToken, userId, nickname, null, false);
    }

    /**
     * Replaces any signed-in account with this one, hands the result to the sign-in screen, the bus
     * (LoginEvent with the AccountManager keys, then ActionResult true) and the listener of openLoginPage, and binds the push token to the user.
     */
    public void completeLogin(Activity activity, String name, String accessToken, String refreshToken, String userId,
                              String nickname, String avatarUrl, boolean thirdPart) {
        AccountManager manager = AccountManager.get(BaseApplication.getContext());
        for (Account old : manager.getAccountsByType(accountType())) {
            manager.removeAccountExplicitly(old);
        }
        Account account = new Account(name, accountType());
        Bundle userData = new Bundle();
        userData.putString("userId", userId);
        if (nickname != null) {
            userData.putString("nickname", nickname);
        }
        userData.putString("refreshToken", refreshToken);
        userData.putString("thirdPart", thirdPart ? "1" : "0");
        manager.addAccountExplicitly(account, null, userData);
        manager.setAuthToken(account, AUTH_TOKEN_TYPE, accessToken);
        this.userId = newUserId = userId;
        this.nickName = nickname;
        if (avatarUrl != null) {
            thirdPartInfo.avatarUrl = avatarUrl;
            thirdPartInfo.save();
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(result));
        }
        RxBus.Holder.INSTANCE.post(new LoginEvent(result));
        RxBus.Holder.INSTANCE.post(new ActionResult(true));
        AccountSelectListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onAccountSelected(account, true);
        }
        bindPushToken();
    }

    /**
     * Loads the profile of the signed-in user (GET patron/account/info).
     */
    public void fetchAccountInfo(LoginCallback callback) {
        ServiceFactory.create(ApiService.class).getAccountInfo(userId).enqueue(new Callback<BaseResponse<AccountInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
                BaseResponse<AccountInfo> body = response.body();
                if (response.isSuccessful() && body != null && body.bizCode == 10000 && body.data != null) {
                    accountInfo = body.data;
                    if (!TextUtils.isEmpty(body.data.nickname)) {
                        setNickName(body.data.nickname);
                    }
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<AccountInfo>> call, Throwable t) {
                callback.onError();
            }
        });
    }

    /**
     * Signs out here: the account, the profile and the third-party record go, the bus hears
     * ActionResult false, and the push token is bound to the device alone again.
     */
    public void logout() {
        AccountManager manager = AccountManager.get(BaseApplication.getContext());
        for (Account account : manager.getAccountsByType(accountType())) {
            manager.removeAccountExplicitly(account);
        }
        userId = newUserId = nickName = null;
        accountInfo = null;
        thirdPartInfo.clear();
        RxBus.Holder.INSTANCE.post(new ActionResult(false));
        bindPushToken();
    }

    /**
     * Signs out on the server too: the user's push binding is deleted (DELETE
     * msg/noticeToken/deleteByUser), then the sign-out here.
     */
    public void logout2() {
        Account account = getAccount();
        if (account != null) {
            String token = AccountManager.get(BaseApplication.getContext()).peekAuthToken(account, AUTH_TOKEN_TYPE);
            ServiceFactory.create(ApiService.class).logout(token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
        logout();
    }

    public static AccountHelper getInstance() {
        return instance;
    }

    /**
     * Subscribes this device to a push topic such as "gh-en" (or "gh-en-test").
     */
    public void subscribePush(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    /**
     * Binds this device's FCM token on the server, to the user when one is signed in, else to the
     * device alone. "subscribe_success" in the news prefs records a bound token.
     */
    public void bindPushToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
            ApiService api = ServiceFactory.create(ApiService.class);
            String deviceId = InstallationId.getInstance().getInstallationId();
            Call<ResponseBody> call = userId != null ? api.bindUser(result.getToken(), deviceId, 1)
                    : api.bindDevice(result.getToken(), deviceId, 1);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    SharedPrefsHelper.getNewsPrefs().edit().putBoolean("subscribe_success", response.isSuccessful()).apply();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    SharedPrefsHelper.getNewsPrefs().edit().putBoolean("subscribe_success", false).apply();
                }
            });
        });
    }
}
