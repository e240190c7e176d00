/*
 * Takes an unread count from NotificationPermissionHelper. Inside a Runnable passed to
 * HandlerUtils.postMain, it shows the given view for a count above zero, hides it otherwise, and
 * stores the count in AppConfig.initCount.
 */
package app.ui.custom;

import android.view.View;

import app.ads.AppConfig;
import app.push.NotificationPermissionHelper;
import app.rx.HandlerUtils;

import com.fentedex.news.widget.CustomTabLayout;

public class CustomTabScrollListener implements NotificationPermissionHelper.UnreadCountCallback {

    public final CustomTabLayout layout;
    public final View view;

    public CustomTabScrollListener(CustomTabLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onUnreadCount(final int count) {
        HandlerUtils.postMain(new Runnable() {
            @Override
            public void run() {
                // Example: count 3 shows the view; 0 or a negative count hides it.
                view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                AppConfig.initCount = count;
            }
        });
    }
}
