package app.account;

import app.installation.InstallationId;
import app.network.ServiceFactory;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.network.ApiService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in account. userId stays null while nobody is signed in.
 */
public class AccountHelper {
    private static final AccountHelper instance = new AccountHelper();

    public String userId;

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
