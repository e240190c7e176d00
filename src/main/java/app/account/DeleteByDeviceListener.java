package app.account;

import androidx.annotation.NonNull;

import app.installation.InstallationId;
import app.network.ServiceFactory;

import com.fentedex.common.network.ApiService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Once the FCM token is known, deletes this device's push binding on the server; the callback
 * takes it from there. Without a token there is nothing to delete.
 */
public class DeleteByDeviceListener implements OnCompleteListener<InstanceIdResult> {
    public final AccountHelper accountHelper;
    public final UnbindCallback callback;

    public DeleteByDeviceListener(AccountHelper accountHelper, UnbindCallback callback) {
        this.accountHelper = accountHelper;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            return;
        }
        ServiceFactory.create(ApiService.class)
                .deleteByDevice(task.getResult().getToken(), InstallationId.getInstance().getInstallationId())
                .enqueue(callback);
    }
}
