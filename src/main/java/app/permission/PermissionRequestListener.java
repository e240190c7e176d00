/*
 * Dialog click handler that asks the system for the given permissions for PermissionActivity. The
 * result returns through the activity's onRequestPermissionsResult with request code 1.
 */
package app.permission;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.fentedex.news.permission.PermissionActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener{
    public final PermissionActivity activity;
    public final String[] permissions;

    public PermissionRequestListener(PermissionActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the other two listeners, this neither finishes the activity nor notifies the
        // callback.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
