package app.athena.push.handler;

import android.os.Bundle;

import app.athena.core.AppContext;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.transsion.push.utils.ServiceUtils;

/**
 * Hands a new Firebase token to the push job ("token").
 */
public class TokenResultListener implements OnSuccessListener<InstanceIdResult> {
    @Override
    public void onSuccess(InstanceIdResult result) {
        Bundle bundle = new Bundle();
        bundle.putString("service_type", "token");
        bundle.putString("TOKEN", result.getToken());
        ServiceUtils.startTargetIntentService(AppContext.get(), bundle);
    }
}
