/*
 * Drives phone sign-up against a LocalBackend until the app offers verification by SMS. After the
 * number and password are entered, the code screen asks for a code twice more, and the server
 * answers the second request by asking for an SMS. The test accepts that dialog, finds the sms:
 * intent the app starts, writes the message into the backend's smsInbox, and pauses and resumes
 * the activity to return to the app. It then compares the signed-in account, the user id and the
 * MD5 password hash with the backend's accounts array, and confirms that no stored code contains
 * the "MB " prefix.
 */
package com.fentedex.news.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.account.AccountHelper;
import app.network.LocalBackend;

import com.fentedex.news.auth.account.SendSmsFragment;
import com.fentedex.news.auth.account.SetPasswordFragment;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsnet.news.more.gh.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** When the codes do not arrive, the server asks for an SMS from the number; once it has come, the number is signed up. */
@RunWith(RobolectricTestRunner.class)
public class SendSmsVerifyTest {

    /**
     * A new backend is made before each test and stopped after it. The tests read and write its
     * backend.data JSON directly.
     */
    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend();
        // Starts signed out, so a session left by an earlier test cannot finish the activity early
        // or change which account is compared.
        AccountHelper.getInstance().logout();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private static Fragment screen(AuthActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Walks the whole codes array and keeps the code of the final entry, which is the newest one
     * sent. It returns null if the array is empty.
     */
    private String lastCode() {
        String last = null;
        for (JsonElement code : server.backend.data.getAsJsonArray("codes")) {
            last = code.getAsJsonObject().get("code").getAsString();
        }
        return last;
    }

    @Test
    public void aNumberWhoseCodesDoNotArriveSignsUpBySendingAnSms() throws Exception {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                new Intent().putExtra("KEY_IS_SIGN_UP", true)).setup();
        AuthActivity auth = controller.get();
        ((TextView) auth.findViewById(R.id.mobile)).setText("0501112233");
        auth.findViewById(R.id.log_in).performClick();
        LocalBackend.waitFor(() -> screen(auth) instanceof SetPasswordFragment);
        ((SetPasswordFragment) screen(auth)).passwordEditText.passwordInput.setText("secret22");
        auth.findViewById(R.id.sign_up).performClick();
        LocalBackend.waitFor(() -> screen(auth) instanceof VerifySmsFragment);

        // two codes asked for again, the second answered with a request for an SMS
        View resend = ((VerifySmsFragment) screen(auth)).countdownButton.progressButton;
        // Each pass waits until the resend button has a click listener again, moves the main
        // looper 61 seconds past the countdown, taps resend, and waits for a new code. Two passes
        // make two extra requests.
        for (int i = 0; i < 2; i++) {
            String before = lastCode();
            // the button takes clicks again once the last code's reply has been handled
            LocalBackend.waitFor(resend::hasOnClickListeners);
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            resend.performClick();
            // The loop knows the server answered this resend only when the newest code differs
            // from the one seen before the tap.
            LocalBackend.waitFor(() -> !before.equals(lastCode()));
        }
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Send us an SMS to verify your number".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalBackend.waitFor(() -> screen(auth) instanceof SendSmsFragment);

        auth.findViewById(R.id.sent).performClick();
        Intent sms = shadowOf(auth).getNextStartedActivity();
        // Other activities started earlier are skipped until the intent addressed to the
        // verification number is reached.
        while (!"sms:0302000222".equals(sms.getDataString())) {
            sms = shadowOf(auth).getNextStartedActivity();
        }
        String text = sms.getStringExtra("sms_body");
        // The message body must be the "MB " prefix followed by the most recently issued code.
        assertEquals("MB " + lastCode(), text);
        // the user sends it, and the operator hands it to the server; back in the app, it is checked
        server.backend.data.add("smsInbox", JsonParser.parseString("[{\"from\": \"0501112233\", \"text\": \"" + text + "\"}]"));
        // Pausing and resuming puts the user back in the app, which is where the delivered SMS is
        // expected to be checked.
        controller.pause().resume();
        LocalBackend.waitFor(auth::isFinishing);

        assertEquals("0501112233", AccountHelper.getInstance().getAccount().name);
        JsonObject account = null;
        for (JsonElement item : server.backend.data.getAsJsonArray("accounts")) {
            // Keeps the last account whose phone matches the number, so the checks below look at
            // the newest record for it.
            account = item.getAsJsonObject().has("phone") && "0501112233".equals(item.getAsJsonObject().get("phone").getAsString()) ? item.getAsJsonObject() : account;
        }
        assertEquals(account.get("userId").getAsString(), AccountHelper.getInstance().userId);
        assertEquals(app.rx.Md5Util.stringMd5("secret22"), account.get("password").getAsString());
        // The stored codes never include the SMS text, so the message itself was not saved as a
        // code.
        assertFalse(server.backend.data.getAsJsonArray("codes").toString().contains("MB "));
    }
}
