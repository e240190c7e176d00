/*
 * Drives a pop-up push through the app's own broadcasts. The push goes out as the push-received
 * broadcast with JSON data and a message id, while the power manager reports the screen as not
 * interactive. The test waits until the push data handler holds the push as pending with no
 * activity started. It then turns the screen on, sends the screen-on broadcast and waits for the
 * started activity. Country preferences are cleared after each run so that the next test sees a
 * first start again.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import app.base.BaseApplication;
import app.country.CountryManager;
import app.network.LocalBackend;

import com.fentedex.news.fcm.BlockUpNotificationActivity;
import com.fentedex.news.fcm.NotificationInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * A pop-up push that arrives with the screen off waits; the screen-on broadcast (heard by the
 * report receiver the app registers) shows it over other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupOnScreenOnTest {

    @After
    public void firstRunAgain() {
        // commit writes synchronously, so the cleared preferences are in place before the next
        // test runs.
        CountryManager.prefs.edit().clear().commit();
    }

    @Test
    public void popUpPushWaitsForTheScreenToComeOn() throws Exception {
        Context context = BaseApplication.getContext();
        // a country picked at the first start
        CountryManager.saveCountry("gh", "en");
        // Grants the overlay permission that showing over other apps needs.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        Map<String, String> push = new HashMap<>();
        push.put("type", "1");
        // A bare pop_up subtype, with no value after a colon.
        push.put("subType", "pop_up");
        push.put("title", "Black Stars name squad for the qualifiers");
        push.put("url", "morebuzz://news_article_detail?id=a3");
        // setPackage limits delivery to this app's receivers; the push fields travel as one JSON
        // string.
        context.sendBroadcast(new Intent("com.fentedex.news.ACTION_PUSH_RECEIVED").setPackage(context.getPackageName())
                .putExtra("EXTRA_PUSH_DATA", new Gson().toJson(push)).putExtra("EXTRA_MESSAGE_ID", 42L));
        // The push is handled off the test's flow, so the test polls until the handler has parked
        // it as pending.
        LocalBackend.await("waiting pop-up", () -> PushDataHandler.Holder.INSTANCE.pending != null);
        // Nothing may start while the screen is still off.
        assertNull(shadowOf(BaseApplication.instance).peekNextStartedActivity());

        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        // the system's broadcast, as it reaches the app's own (not exported) receiver
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON).setPackage(context.getPackageName()));
        Intent[] shown = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, since a lambda can
        // capture only effectively final locals.
        LocalBackend.await("pop-up shown", () -> (shown[0] = shadowOf(BaseApplication.instance).peekNextStartedActivity()) != null);
        assertEquals(BlockUpNotificationActivity.class.getName(), shown[0].getComponent().getClassName());
        NotificationInfo info = shown[0].getParcelableExtra("notification_info");
        assertEquals("Black Stars name squad for the qualifiers", info.title);
        // The message id 42 sent with the push comes through under a different extra key.
        assertEquals(42L, shown[0].getLongExtra("transsionMsgId", 0));
    }
}
