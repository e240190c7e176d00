package com.fentedex.news.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionCallback;

/**
 * Screen that asks for runtime permissions (its dialog buttons are the app.permission listeners)
 * and tells permissionListener whether all of them were granted.
 */
public class PermissionActivity extends AppCompatActivity {
    public static PermissionCallback permissionListener;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionCallback callback = permissionListener;
        if (callback != null) {
            if (allGranted) {
                callback.onAllow();
            } else {
                callback.onDeny();
            }
        }
        finish();
    }
}
