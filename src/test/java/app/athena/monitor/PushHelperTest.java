/*
 * Robolectric tests of PushHelper's message handling: job intents by service_type (message,
 * channel_message, report_click), notification clicks, and the GMT offset string. Messages are
 * built as PushMessage objects and turned into JSON by PushHelper itself. Notifications are read
 * by id from the shadow NotificationManager. The push Tracker's events list, cleared before each
 * test, records what happened as plain strings.
 */
package app.athena.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.base.BaseApplication;
import app.network.LocalBackend;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.ServiceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = (Application) BaseApplication.getContext();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Tracker.getInstance().events.clear();
    }

    /**
     * Builds the JSON for a message of the given id and type. Type 7 retracts message 7001, and
     * type 2 carries transData with an article to pass through to the app.
     */
    private static String json(long id, int type) {
        PushMessage message = new PushMessage();
        message.messageId = id;
        message.type = type;
        message.timeStamp = "1";
        message.notiTitle = "Title " + id;
        message.retraceMsgId = type == 7 ? 7001 : 0;
        message.transData = type == 2 ? "{\"type\":\"article\",\"title\":\"Passed on\",\"url\":\"morebuzz://news_article_detail?id=a9&channel=tpush\"}" : null;
        return PushHelper.toJsonString(message);
    }

    private static void handle(String message) {
        // In handleJobIntent, service_type picks the branch and message carries the JSON.
        PushHelper.handleJobIntent(new Intent().putExtra("service_type", "message").putExtra("message", message));
    }

    @Test
    public void notificationMessageIsShownOnceAndARetractRemovesIt() {
        handle(json(7001, 1));
        // A type 1 message is shown as a notification whose id is the message id, with a flag
        // extra marking where it came from.
        Notification shown = notifications.getNotification(7001);
        assertEquals("Title 7001", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.extras.getBoolean("extra_from_tpush_noti"));
        assertTrue(Tracker.getInstance().events.contains("target 7001 type 1 success"));

        Tracker.getInstance().events.clear();
        // The same id arriving a second time is dropped with no tracked event.
        handle(json(7001, 1));
        assertTrue(Tracker.getInstance().events.isEmpty());

        // A type 7 message with retraceMsgId 7001 cancels that notification and tracks a show
        // event for the retracted id.
        handle(json(7002, 7));
        assertNull(notifications.getNotification(7001));
        assertTrue(Tracker.getInstance().events.contains("show 7001 type 7"));
    }

    @Test
    public void passThroughMessageReachesThisAppsPushReceiverAndIsShown() throws Exception {
        handle(json(8001, 2));
        // Type 2 is not shown directly. It is broadcast with the receiver action, limited to this
        // package, with no component set.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("tpush.intent.action.TPUSH_RECEIVER", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        assertNull(sent.getComponent());
        // the system hands it to the manifest's TranssionPushReceiver, whose push the app shows
        LocalBackend.await("push shown", () -> notifications.getAllNotifications().stream()
                .anyMatch(shown -> "Passed on".equals(shown.extras.getString(Notification.EXTRA_TITLE))));
    }

    @Test
    public void clickOpensTheLinkAndIsTracked() {
        // notiOpenType 2 opens notiOpenContent as an ACTION_VIEW link.
        String message = "{\"messageId\":9001,\"type\":1,\"notiOpenType\":2,\"notiOpenContent\":\"https://example.com/a\"}";
        PushHelper.handleNotificationClick(app, new Intent().putExtra("message", message));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());
        assertTrue(Tracker.getInstance().events.contains("click 9001"));
        // The clicked id is also recorded in the sp_push preferences.
        assertTrue(app.getSharedPreferences("sp_push", 0).getString("pushui_click_message_ids", "").contains("9001"));

        // An unparsable message starts no activity.
        PushHelper.handleNotificationClick(app, new Intent().putExtra("message", "not json"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void channelMessageForThisAppIsHandledAndForAMissingAppIsDropped() {
        // A channel message for an app that is not installed is tracked as uninstall and as a
        // failure with code 3.
        String other = "{\"messageId\":9101,\"type\":1,\"packageName\":\"com.example.missing\"}";
        PushHelper.handleJobIntent(new Intent().putExtra("service_type", "channel_message").putExtra("message", other));
        assertTrue(Tracker.getInstance().events.contains("uninstall 9101 com.example.missing"));
        assertTrue(Tracker.getInstance().events.contains("message 9101 fail 3"));

        String own = "{\"messageId\":9102,\"type\":1,\"notiTitle\":\"Own\",\"packageName\":\"" + app.getPackageName() + "\"}";
        PushHelper.handleJobIntent(new Intent().putExtra("service_type", "channel_message").putExtra("message", own));
        assertTrue(Tracker.getInstance().events.contains("message 9102 success 0"));
        // The notification is posted on ServiceUtils' handler, so its looper is idled before the
        // check.
        shadowOf(ServiceUtils.getHandler().getLooper()).idle();
        assertEquals("Own", notifications.getNotification(9102).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void gmtOffsetIsSignedHoursAndMinutes() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is process-wide, so it is restored in finally.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // +05:30 and -03:30 check that half-hour offsets keep their minutes and that western
            // zones carry the minus sign.
            assertEquals("GMT+05:30", PushHelper.getGmtOffset());
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            assertEquals("GMT-03:30", PushHelper.getGmtOffset());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void clickReportUrlsAreFetchedWithGet() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 takes a free port. The handler records the method and path of each request and
        // answers 200 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/click?id=9201";
            // extra_click_urls is a JSON array of URLs, each fetched with GET. The fetch is
            // finished by the time the call returns, since the assertion follows at once.
            PushHelper.handleJobIntent(new Intent().putExtra("service_type", "report_click").putExtra("extra_click_urls", "[\"" + url + "\"]"));
            assertEquals("[GET /click?id=9201]", seen.toString());
        } finally {
            server.stop(0);
        }
    }
}
