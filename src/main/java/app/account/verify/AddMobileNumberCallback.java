/*
 * Handles the reply to the first step of adding a mobile number. It restores the next button,
 * then, by business code, either requests an SMS code for binding, marks the phone input invalid,
 * shows a limit dialog or shows the server message. The SMS request is handed to
 * AddMobileNumberLoginCallback with the same fragment and phone. Replies that arrive after the
 * activity is gone are dropped.
 */
package app.account.verify;

import android.app.Activity;
import android.text.TextUtils;

import app.network.ServiceFactory;
import app.push.notify.NewsUtils;
import app.rx.NetworkMonitor;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMobileNumberCallback implements Callback<BaseResponse<JsonObject>> {

    public final AddMobileNumberFragment fragment;
    public final String phone;

    public AddMobileNumberCallback(AddMobileNumberFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.nextButton.setLoading(false);
        // The button is re-enabled only if the phone field still has text.
        fragment.nextButton.setEnabled(!TextUtils.isEmpty(fragment.phoneInput.getText()));
        BaseResponse<JsonObject> body = response.body();
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
            case 10000:
            case 11601:
                // Connectivity is checked before the follow-up request, so offline the generic
                // error shows instead.
                if (!NetworkMonitor.getInstance().connected) {
                    fragment.showError(null);
                } else {
                    ServiceFactory.create(ApiService.class)
                            .requestSmsCode(phone, "THIRD_PARTY_BIND", fragment.bindToken)
                            .enqueue(new AddMobileNumberLoginCallback(fragment, phone));
                }
                return;

            case 11001:
                fragment.phoneInput.setError(fragment.getString(fragment.errorRes));
                return;
            // Code 11703 ends the handler silently, with no error and no toast.
            case 11703:
                return;

            case 11602:
                AddMobileNumberFragment.showOverLimitDialog(fragment, body.message);
                return;

            default:
                NewsUtils.showToast(body.message);
                return;
            }
        }
        // Reached when the HTTP status failed or the body was empty.
        fragment.showError(null);
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.nextButton.setLoading(false);
        fragment.nextButton.setEnabled(!TextUtils.isEmpty(fragment.phoneInput.getText()));
        fragment.showError(null);
    }
}
