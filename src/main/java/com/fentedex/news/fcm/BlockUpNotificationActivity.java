/*
 * Shows an incoming push as a pop-up Activity in one of two layouts, chosen by the
 * "extra_mini_popup" intent extra, and turns taps on it into navigation plus analytics reports.
 * onCreate and onNewIntent both read a NotificationInfo and an optional push message id from the
 * intent and pass them to bindNotification, which fills the views. When the requested mode
 * changes, onNewIntent finishes and relaunches instead of rebinding, since each mode has its own
 * layout. The static isShowing flag is set while an instance is resumed or reused and cleared in
 * onDestroy, except for an instance being replaced.
 */
package com.fentedex.news.fcm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.country.CountryManager;
import app.rx.HandlerUtils;
import app.rx.ImageUtils;
import app.rx.SharedPrefsHelper;
import app.push.NotificationPermissionHelper;
import app.push.PushDataHandler;
import app.push.PushSubTypeUtils;
import app.rx.ForegroundTracker;
import app.helper.AppUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.base.NewsBaseActivity;
import com.netease.caipiao.dcsdk.DcsdkConfig;
import com.transsion.push.PushManager;
import com.transsnet.news.more.gh.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class BlockUpNotificationActivity extends NewsBaseActivity implements View.OnClickListener {
    /**
     * Set true in onResume and onNewIntent and false in onDestroy; being static, it is shared by
     * every instance of this pop-up.
     */
    public static boolean isShowing;
    public TextView durationView;
    public ImageView picView;
    public ImageView playIconView;
    public TextView contentView;
    public TextView titleView;
    public TextView justNowView;
    /**
     * The push on screen; click handlers read it, and the open action appends a query flag to its
     * url in place.
     */
    public NotificationInfo notificationInfo;

    /**
     * Read in onCreate; it picks the layout, the extra click targets and the mini text format, and
     * onNewIntent compares the new intent against it.
     */
    public boolean isMiniPopup;

    /** True when this instance finishes only to restart with a new layout. */
    private boolean restarting;

    @Override
    public void onResume() {
        // If super.onResume throws, the exception is caught and printed, and isShowing is still
        // set below.
        try {
            super.onResume();
        } catch (Exception e) {
            // super.onResume() threw; mark it as called so the framework does not reject the Activity
            try {
                // mCalled is a private field of Activity reached by reflection; if it is missing
                // or inaccessible, that failure is only printed.
                Field field = Activity.class.getDeclaredField("mCalled");
                field.setAccessible(true);
                field.setBoolean(this, true);
            } catch (IllegalAccessException | NoSuchFieldException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
        isShowing = true;
    }

    /**
     * Every report from this screen starts here; in mini mode actionParam is "mini_popup",
     * otherwise the builder's default is kept.
     */
    public final Report.Builder createReportBuilder() {
        Report.Builder builder = new Report.Builder();
        if (isMiniPopup) {
            builder.actionParam = "mini_popup";
        }
        return builder;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit transition, so the pop-up closes without animating.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from the orientation request is ignored, so it cannot stop the pop-up
            // from opening.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        isMiniPopup = getIntent().getBooleanExtra("extra_mini_popup", false);
        // The layout must be set before the lookups below; both layouts need every id used here,
        // since listeners are set without null checks, and root_popup and container_popup are
        // looked up only in mini mode.
        setContentView(isMiniPopup ? R.layout.activity_mini_block_up_notification : R.layout.activity_block_up_notification);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        picView = findViewById(R.id.iv_pic);
        contentView.setOnClickListener(this);
        picView.setOnClickListener(this);
        durationView = findViewById(R.id.tv_duration);
        playIconView = findViewById(R.id.iv_play_icon);
        justNowView = findViewById(R.id.tv_just_now);

        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_other_news).setOnClickListener(this);
        findViewById(R.id.tv_read).setOnClickListener(this);

        if (isMiniPopup) {
            findViewById(R.id.root_popup).setOnClickListener(this);
            findViewById(R.id.container_popup).setOnClickListener(this);
        }

        Intent intent = getIntent();
        notificationInfo = intent.getParcelableExtra("notification_info");
        // A positive "transsionMsgId" extra overrides the parcelled msgId; 0 or absent keeps it.
        // msgId later decides whether clicks are tracked with PushManager.
        long msgId = getIntent().getLongExtra("transsionMsgId", 0);

        if (notificationInfo != null) {
            if (msgId > 0) {
                notificationInfo.msgId = msgId;
            }
            bindNotification(notificationInfo);
            SharedPrefsHelper.getKeyValuePrefs().edit().putBoolean("sp_key_notification_showed", true).apply();
        } else {
            // Without a NotificationInfo there is nothing to bind, so the Activity closes at once.
            finish();
            return;
        }

    }

    /**
     * Fills the views from info, and first removes PushDataHandler's pending main-thread callback
     * when it carries the same url, so that callback does not also run for the push already on
     * screen.
     */
    public final void bindNotification(NotificationInfo info) {
        PushDataHandler instance = PushDataHandler.Holder.INSTANCE;
        if (instance.pending != null) {
            if (TextUtils.equals(instance.pending.info.url, info.url)) {
                HandlerUtils.removeMainCallbacks(instance.pending);
            }
        }
        titleView.setText(info.title);
        // The header shows the current clock time, not the push time, formatted as "HH:mm" plus
        // two spaces in the country language, e.g. "09:30  ".
        String time = new SimpleDateFormat("HH:mm  ", new Locale(CountryManager.getLanguageCode())).format(
                new Date()
        );
        justNowView.setText(time);

        if (isMiniPopup) {
            TextView view = contentView;
            String title = info.title;
            String content = info.message;
            String divider = "";
            if (TextUtils.isEmpty(title)) {
                title = "";
            } else {
                divider = ": ";
            }
            if (content == null) {
                content = "";
            }
            // Mini text is time, two more spaces, title, divider and message. Example: time "09:30
            // " (7 chars), title "Hi", message "Body" gives "09:30    Hi: Body"; start = 7 and end
            // = 7+2+2+2 = 13, so chars 0–7 are half-transparent black and 7–13 are bold. A null or
            // empty title also drops the divider.
            int start = time.length();
            int end = (time + "  " + title + divider).length();
            SpannableString string = new SpannableString(time + "  " + title + divider + content);
            string.setSpan(new ForegroundColorSpan(0x80000000), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(string);
        } else {
            contentView.setText(info.message);
        }
        // Without a picture, the badge and duration are hidden too. With one, "listening" shows a
        // listen icon, "video", "lannetro" and "youtube" show a video icon, and any other or null
        // type shows neither.
        if (TextUtils.isEmpty(info.picUrl)) {
            picView.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
        } else {
            ImageUtils.loadWithError(BlockUpNotificationActivity.this, info.picUrl, picView, R.drawable.block_default_icon);
            picView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(info.type, "listening")) {
                playIconView.setImageResource(R.drawable.icons_listen_btn);
                durationView.setText(info.duration);
                durationView.setVisibility(View.VISIBLE);
                playIconView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(info.type, "video")
                    || TextUtils.equals(info.type, "lannetro")
                    || TextUtils.equals(info.type, "youtube")) {
                playIconView.setImageResource(R.drawable.icons_video);
                durationView.setText(info.duration);
                durationView.setVisibility(View.VISIBLE);
                playIconView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
                playIconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A restart for a layout change leaves the state to the new instance.
        if (restarting) {
            return;
        }
        isShowing = false;

        // Only when the tracker still reports foreground does it flip to background and log the
        // event, so repeated destroys log once per transition.
        if (!ForegroundTracker.getInstance().isInBackground()) {
            ForegroundTracker.getInstance().setBackground(true);
            Analytics.logEvent("block destory");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isShowing = true;
        // A mode change finishes this instance and relaunches with the same intent; restarting
        // stops onDestroy from clearing isShowing or changing the foreground state during the
        // hand-over.
        boolean newIsMiniPopup = intent.getBooleanExtra("extra_mini_popup", false);
        if (isMiniPopup != newIsMiniPopup) {
            restarting = true;
            finish();
            startActivity(intent);
            return;
        }
        // setIntent lets later getIntent calls see the new extras; an intent without
        // NotificationInfo leaves the current push on screen.
        setIntent(intent);
        NotificationInfo info = getIntent().getParcelableExtra("notification_info");
        if (info == null) {
            return;
        }
        notificationInfo = info;
        long msgId = getIntent().getLongExtra("transsionMsgId", 0);
        if (notificationInfo != null) {
            if (msgId > 0) {
                notificationInfo.msgId = msgId;
            }
            bindNotification(notificationInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_popup:
            case R.id.iv_pic:
            case R.id.tv_content:
            case R.id.tv_read:
                // An empty url makes these open actions do nothing and leaves the pop-up open;
                // contentId is read before the push flag is appended.
                if (TextUtils.isEmpty(notificationInfo.url)) {
                    return;
                }
                Uri uri = Uri.parse(notificationInfo.url);
                Map<String, String> params = AppUtils.parseQueryParams(uri);
                String contentId = params.get("id");

                Intent startIntent = new Intent(BlockUpNotificationActivity.this, MainActivity.class);
                DcsdkConfig.sourceFrom = "pop_up";
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (notificationInfo.url != null && notificationInfo.url.contains("?")) {
                    notificationInfo.url = notificationInfo.url + "&isPush=true";
                } else {
                    notificationInfo.url = notificationInfo.url + "?isPush=true";
                }
                startIntent.setData(Uri.parse(notificationInfo.url));
                startActivity(startIntent);
                AppUtils.resetBadgeCount(false);
                AppUtils.updateBadge(this);
                NotificationPermissionHelper.markAsRead(contentId);

                Report.Builder builder = createReportBuilder();
                // tv_read reports channel "pop_up1"; picture, content and container taps report
                // "pop_up".
                builder.channelId = v.getId() == R.id.tv_read ? "pop_up1" : "pop_up";
                builder.itemId = notificationInfo.url;
                builder.sourceType = notificationInfo.type;
                builder.action = "action_push_click";
                builder.refer = "referrer_push";
                builder.deviceInfo = Build.BRAND + "_" + android.os.Build.VERSION.SDK_INT;
                builder.sid = PushSubTypeUtils.getSubTypeValue(notificationInfo);
                Analytics.reportOrQueue(builder.build());

                if (notificationInfo.msgId > 0) {
                    PushManager.getInstance().trackClick(notificationInfo.msgId);
                }
                finish();
                break;
            case R.id.root_popup:
                if (!isMiniPopup) {
                    return;
                }
                // Reached only in mini mode; pendingAction is cleared before the push is handed
                // back to PushDataHandler.showNotification, then a blank-area report is sent.
                notificationInfo.pendingAction = null;
                PushDataHandler.Holder.INSTANCE.showNotification(notificationInfo);

                Report.Builder root = createReportBuilder();
                root.action = "button_click";
                root.itemId = notificationInfo.url;
                root.refer = "refer_pop_up_blank";
                root.sid = PushSubTypeUtils.getSubTypeValue(notificationInfo);
                Analytics.reportOrQueue(root.build());
                finish();
                break;
            case R.id.tv_close:
                // Closing only reports and finishes; no click is tracked with PushManager.
                Report.Builder close = createReportBuilder();
                close.itemId = notificationInfo.url;
                close.action = "button_click";
                close.refer = "refer_pop_up_close";
                close.sid = PushSubTypeUtils.getSubTypeValue(notificationInfo);
                Analytics.reportOrQueue(close.build());
                finish();
                break;
            case R.id.tv_other_news:
                // Opens SplashActivity at navigation item 1 and the "for_you" channel instead of
                // the pushed article, and still tracks the click for positive message ids.
                Intent intent = new Intent(BlockUpNotificationActivity.this, SplashActivity.class);
                intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
                intent.putExtra("default_channel_item", "for_you");
                DcsdkConfig.sourceFrom = "pop_up_other";

                startActivity(intent);
                if (notificationInfo.msgId > 0) {
                    PushManager.getInstance().trackClick(notificationInfo.msgId);
                }
                Report.Builder other = createReportBuilder();
                other.itemId = notificationInfo.url;
                other.action = "button_click";
                other.refer = "refer_pop_up_other_news";
                other.sid = PushSubTypeUtils.getSubTypeValue(notificationInfo);
                Analytics.reportOrQueue(other.build());

                finish();
                break;
            default:
                break;
        }
    }

}
