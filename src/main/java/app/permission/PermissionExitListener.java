/*
 * Click handler with the same effect as the cancel listener: it reports a denial to the static
 * PermissionActivity callback when one exists, then closes the activity.
 */
package app.permission;

import android.content.DialogInterface;

import com.fentedex.news.permission.PermissionActivity;

public class PermissionExitListener implements DialogInterface.OnClickListener{
    public final PermissionActivity activity;

    public PermissionExitListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is read at click time, so a callback set after construction is still used.
        PermissionCallback callback = PermissionActivity.permissionListener;
        if (callback != null) {
            callback.onDeny();
        }
        activity.finish();
    }
}
