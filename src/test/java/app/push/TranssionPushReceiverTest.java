/*
 * Calls the receiver directly with an SDK message intent and then an init-success callback, and
 * reads the broadcasts the shadow application recorded, in the order they were sent. The first
 * should carry the message id and raw data under the app's own extra keys, limited to the app's
 * package and flagged as coming from the SDK. The second carries the client id and token.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranssionPushReceiverTest {

    @Test
    public void sdkMessageAndInitArePassedOnAsAppBroadcasts() {
        Application app = (Application) BaseApplication.getContext();
        TranssionPushReceiver receiver = new TranssionPushReceiver();
        receiver.onReceive(app, new Intent("tpush.intent.action.TPUSH_RECEIVER")
                .putExtra("message_id", 42L).putExtra("trans_data", "{\"title\":\"t\"}"));
        receiver.onSdkInitSuccess(app, "client", "token");

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent push = sent.get(0);
        assertEquals("com.fentedex.news.ACTION_PUSH_RECEIVED", push.getAction());
        // The package is set, so only this app's receivers get the push.
        assertEquals(app.getPackageName(), push.getPackage());
        assertEquals(42L, push.getLongExtra("EXTRA_MESSAGE_ID", 0));
        assertEquals("{\"title\":\"t\"}", push.getStringExtra("EXTRA_PUSH_DATA"));
        // The default passed here is false, so true shows the receiver set the flag.
        assertTrue(push.getBooleanExtra("EXTRA_FROM_TRANSSION", false));
        Intent init = sent.get(1);
        assertEquals("com.fentedex.news.ACTION_TRANSSION_SDK_INIT_SUCCESS", init.getAction());
        assertEquals("client", init.getStringExtra("EXTRA_CLIENT_ID"));
        assertEquals("token", init.getStringExtra("EXTRA_TOKEN"));
    }
}
