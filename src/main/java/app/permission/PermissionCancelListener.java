/*
 * Dialog click handler that reports a denial to the callback stored statically on
 * PermissionActivity, if one is set, whichever button was pressed.
 */
package app.permission;

import android.content.DialogInterface;

import com.fentedex.news.permission.PermissionActivity;

public class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionCancelListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionCallback callback = PermissionActivity.permissionListener;
        if (callback != null) {
            callback.onDeny();
        }
        // The activity is finished even when no callback is set.
        activity.finish();
    }
}
