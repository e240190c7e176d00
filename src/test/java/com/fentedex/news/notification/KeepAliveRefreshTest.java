/*
 * Starts KeepAliveService the way the system would, waits for its notification to show the
 * server's first article, then clicks the refresh icon on the inflated notification view and waits
 * for the next article's title. The shown and title helpers read the notification afresh on each
 * poll, so every check sees its most recent post.
 */
package com.fentedex.news.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseApplication;
import app.network.LocalBackend;

import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news notification's refresh button shows the server's next article. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveRefreshTest {

    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** The news notification as posted last (first as the service's foreground one, then again under its id). */
    private static View shown(KeepAliveService service) {
        Context context = BaseApplication.getContext();
        // Looks first for the notification posted under id 102 and uses the foreground
        // notification only when none has been posted under that id.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
        notification = notification != null ? notification : shadowOf(service).getLastForegroundNotification();
        // Returning a bare View when nothing is posted makes findViewById give null, so title()
        // yields an empty string and polling continues instead of throwing.
        return notification == null || notification.contentView == null ? new View(context)
                : notification.contentView.apply(context, new FrameLayout(context));
    }

    private static String title(KeepAliveService service) {
        TextView title = shown(service).findViewById(R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void refreshShowsTheNextArticle() throws Exception {
        Intent start = new Intent(BaseApplication.getContext(), KeepAliveService.class).putExtra("path_code", 5);
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, start).get();
        // A built service is neither created nor started, so onCreate and then onStartCommand are
        // called here in the order the system uses.
        service.onCreate();
        service.onStartCommand(start, 0, 1);
        LocalBackend.waitFor(() -> "Accra opens its new harbour bridge".equals(title(service)));

        shown(service).findViewById(R.id.refresh_icon).performClick();
        LocalBackend.waitFor(() -> "Fresh kenkey at the harbour market this morning".equals(title(service)));
        // Ends the service's lifecycle before stop() shuts down the backend.
        service.onDestroy();
    }
}
