/*
 * Checks whether the app may post notifications, opens the system screen where the user can change
 * that, and marks a stored notification as read. The check reaches hidden platform APIs through
 * reflection, picks its path by SDK level and reports false when reflection fails. The settings
 * screen is started for result with request code 999, so the caller's result handler can check
 * again with isNotificationEnabled.
 */
package app.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.rx.HandlerUtils;
import app.device.DeviceUtils;

import com.fentedex.news.data.DBManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionHelper {

    public NotificationPermissionHelper(PushTurnOnHintTask task) {
    }

    public static class SingletonHolder {

        /**
         * The shared instance is built when the holder class is first used; the task argument is
         * null and the constructor keeps nothing.
         */
        public static NotificationPermissionHelper instance = new NotificationPermissionHelper(null);
    }

    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // On API 26 and up, the manager's hidden getService returns the notification
                // service object, and its areNotificationsEnabledForPackage is called with this
                // package and uid. Any missing method or access failure lands in the catch and
                // ends at return false.
                Method method = manager.getClass().getDeclaredMethod("getService");
                method.setAccessible(true);
                Object object = method.invoke(manager);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                method = object.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String
                        .class, Integer.TYPE);
                method.setAccessible(true);
                return (Boolean) method.invoke(object, pkg, uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);
                // Below API 26 the notification op code comes from the hidden static
                // OP_POST_NOTIFICATION field, so the argument passed to get plays no part.
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode returns false.
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager
                        .MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 跳转到通知权管理页面
     */
    public void openNotificationSettings(Activity activity, Fragment fragment) {
        // On MIUI the app details page is opened; the result goes to the fragment when one is
        // given, otherwise to the activity.
        if (DeviceUtils.isMiui()) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", BaseApplication.instance.getPackageName(), null);
                intent.setData(uri);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 999);
                } else {
                    activity.startActivityForResult(intent, 999);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Outside MIUI the activity must be non-null even when a fragment is passed, because
            // the uid is read from it.
            int uid = activity.getApplicationInfo().uid;
            Intent intent;
            try {
                // On API 26 and up the same intent gets both the APP_PACKAGE/CHANNEL_ID extras and
                // the app_package/app_uid extras, since the action is set twice to the same value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", BaseApplication.instance.getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                    }
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", BaseApplication.instance.getPackageName());
                    intent.putExtra("app_uid", uid);

                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + BaseApplication.instance.getPackageName()));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);

                }

                if (fragment != null) {
                    fragment.startActivityForResult(intent, 999);
                } else {
                    activity.startActivityForResult(intent, 999);
                }
            } catch (Exception e) {
                // If building or starting the specific intent throws, the general settings screen
                // is opened instead with the same request code.
                intent = new Intent(Settings.ACTION_SETTINGS);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 999);
                } else {
                    activity.startActivityForResult(intent, 999);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * The update is posted through HandlerUtils.postDaemon, so it runs after this call returns,
     * and a read made right afterwards may still see the old status.
     */
    public static void markAsRead(String id) {
        HandlerUtils.postDaemon(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance(BaseApplication.instance)
                        .notificationDao().updateReadStatus(id);
            }
        });
    }

    /**
     * Receives the unread total that UnreadCountTask reads from the notification table.
     */
    public interface UnreadCountCallback {
        void onUnreadCount(int count);
    }
}
