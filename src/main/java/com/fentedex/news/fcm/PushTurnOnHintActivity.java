/*
 * Shows a full-screen hint in one of two modes, chosen by the boolean extra under
 * CHECK_PUSH_EXTRA_KEY, which defaults to true. Push mode asks the user to turn on notifications.
 * The other mode asks them to allow background pop-up windows. onCreate sets the texts and image
 * for the mode and logs an impression. onClick handles the turn-on, not-now and don't-show-again
 * buttons for the current mode, and every handled button ends by calling finish, which is
 * overridden to drop the exit animation.
 */
package com.fentedex.news.fcm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.rx.SharedPrefsHelper;
import app.push.NotificationPermissionHelper;
import app.device.DeviceUtils;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.gh.R;

import app.helper.AppUtils;

public class PushTurnOnHintActivity extends NewsBaseActivity implements View.OnClickListener {
    /**
     * Set once in onCreate and read by onClick to pick the button branch.
     */
    public boolean isCheckPush;
    /**
     * Callers put a boolean under this key. If the key is missing, the activity runs in push mode.
     */
    public static String CHECK_PUSH_EXTRA_KEY = "is_check_push";

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the close transition on every exit path.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (isCheckPush) {
            switch (v.getId()) {
                case R.id.tv_not_show_again:
                    SharedPrefsHelper.getBadgePrefs().edit().putBoolean("open_push_not_show", true).apply();
                    Analytics.reportNewsActionNoTime(null, null, "button_click", "refer_push_not_show_again");
                    finish();
                    break;
                case R.id.tv_turn_on:
                    // If notifications are blocked at the system level, the settings screen is
                    // opened and the in-app flag is set to on right away, before the user changes
                    // anything there. If they are already allowed, the flag is set only when it is
                    // off. In both cases the flag ends up true.
                    if (!NotificationPermissionHelper.isNotificationEnabled(this)) {
                        // 打开notification权限设置
                        NotificationPermissionHelper.SingletonHolder.instance.openNotificationSettings(this, null);
                        AppUtils.setNotificationOn(true);
                    } else {
                        if (!AppUtils.isNotificationOn()) {
                            AppUtils.setNotificationOn(true);
                        }
                    }
                    Analytics.reportNewsActionNoTime(null, null, "button_click", "refer_push_turn_on");
                    finish();
                    break;
                case R.id.tv_not_now:
                    finish();
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.tv_not_show_again:
                    //关闭后台弹出界面 不再提示
                    SharedPrefsHelper.getBadgePrefs().edit().putBoolean("open_bg_start_not_show", true).apply();
                    Analytics.reportNewsActionNoTime(null, null, "button_click", "refer_bg_start_not_show_again");
                    finish();
                    break;
                case R.id.tv_turn_on:
                    //打开后台弹出界面
                    if (DeviceUtils.isMiui()) {
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intent.putExtra("extra_pkgname", getPackageName());
                                startActivity(intent);
                            } catch (Exception e1) {
                                try {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    // The turn-on is logged on every device, even when no screen was opened.
                    Analytics.reportNewsActionNoTime(null, null, "button_click", "refer_bg_start_turn_on");
                    finish();
                    break;
                case R.id.tv_not_now:
                    finish();
                    break;
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int translucentStatusFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        getWindow().addFlags(translucentStatusFlag);

        // A failure to lock the orientation is ignored and the hint still shows.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_push_turn_on_hint);
        findViewById(R.id.tv_turn_on).setOnClickListener(this);
        findViewById(R.id.tv_not_now).setOnClickListener(this);
        findViewById(R.id.tv_not_show_again).setOnClickListener(this);

        ImageView iv_bell = findViewById(R.id.iv_bell);
        TextView tv_top_1 = findViewById(R.id.tv_top);
        TextView tv_top_2 = findViewById(R.id.tv_top2);
        // A missing extra yields true, so push mode is the default.
        isCheckPush = getIntent().getBooleanExtra(CHECK_PUSH_EXTRA_KEY, true);
        if (isCheckPush) {
            tv_top_1.setText(R.string.noti_from_more_news);
            tv_top_2.setText(R.string.includes_notifications_about_n_headlins_and_videos);
            tv_top_2.setGravity(Gravity.CENTER);
            iv_bell.setImageResource(R.drawable.message);
        } else {
            tv_top_1.setText(R.string.turn_on_permission);
            // The two arguments "1." and "2." fill the step numbers in the formatted hint; the
            // StringFormatInvalid suppression on onCreate covers this call.
            tv_top_2.setText(getString(R.string.pop_up_window_hint, "1.", "2."));
            tv_top_2.setGravity(Gravity.START);
            iv_bell.setImageResource(R.drawable.turn_on_permission);
        }
        // The impression refer tells the two modes apart.
        Analytics.reportNewsActionNoTime(null, null, "01", isCheckPush ? "refer_push_close_default" : "refer_check_bg_start");
    }
}
