package app.account;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After the old push binding of this device is deleted, binds the token again so pushes follow the
 * new country and language.
 */
public class UnbindCallback implements Callback<ResponseBody> {
    public final AccountHelper accountHelper;

    public UnbindCallback(AccountHelper accountHelper) {
        this.accountHelper = accountHelper;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            accountHelper.bindPushToken();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
