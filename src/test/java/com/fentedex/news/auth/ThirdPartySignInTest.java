/*
 * Signs in through the login dialog's Google and Facebook buttons against a LocalBackend.
 * signInWith opens the dialog the way the app does, taps a button and hands RESULT_OK back to the
 * sign-in activity it started. The identity that result produces is set beforehand with
 * GoogleSignIn.signInAs or LoginManager.signInAs and cleared after each test. A known Google
 * identity signs straight in, and a new Facebook identity is sent through the auth screens to add
 * and verify a phone, after which the backend account holds both. With no identity set, nobody
 * signs in and no thirdBinds data is written.
 */
package com.fentedex.news.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.account.AccountHelper;
import app.network.LocalBackend;

import com.facebook.login.LoginManager;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Google and Facebook sign-in from the login dialog: a known account signs in, a new one binds a phone first. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    /**
     * A new backend is made for each test and stopped in stop.
     */
    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend();
        // Starts signed out, because the checks on getAccount depend on no earlier session
        // remaining.
        AccountHelper.getInstance().logout();
    }

    @After
    public void stop() throws Exception {
        // Clears both identities before stopping, so a later test cannot sign in as this one.
        GoogleSignIn.signInAs(null, null, null);
        LoginManager.signInAs(null);
        server.stop();
    }

    /** The login dialog as the app opens it, one sign-in button tapped, and the sign-in screen's answer handed back. */
    private LoginActivity signInWith(int button) throws Exception {
        // A plain activity is enough as the caller of openLoginPage.
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AccountHelper.getInstance().openLoginPage(from, null);
        LoginActivity login = LocalBackend.started(LoginActivity.class);
        LocalBackend.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("login") != null);
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("login")).getDialog().findViewById(button).performClick();
        // The button starts the sign-in activity for a result. Handing back RESULT_OK with an
        // empty intent leaves the outcome to whichever identity was set.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        return login;
    }

    /** Whether the sign-in screens were started (other screens started before are passed over). */
    private static boolean authStarted() {
        // Drops queued activity starts that are not AuthActivity, including intents with no
        // component. It stops at the first AuthActivity without removing it and returns false once
        // the queue is empty.
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.peekNextStartedActivity()) != null
                && (next.getComponent() == null || !AuthActivity.class.getName().equals(next.getComponent().getClassName()))) {
            app.getNextStartedActivity();
        }
        return next != null;
    }

    @Test
    public void aKnownGoogleAccountSignsIn() throws Exception {
        GoogleSignIn.signInAs("google-id-ama", "Ama Mensah", "https://img.example/ama.jpg");
        LoginActivity login = signInWith(R.id.img_login_google);
        LocalBackend.waitFor(login::isFinishing);
        assertEquals("u1", AccountHelper.getInstance().userId);
        // Accounts signed in through Google are named "google", not by the person's name.
        assertEquals("google", AccountHelper.getInstance().getAccount().name);
        assertEquals(login.getString(R.string.third_login_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewFacebookAccountBindsAPhoneAndSignsIn() throws Exception {
        LoginManager.signInAs("fb-kofi");
        signInWith(R.id.img_login_facebook);
        LocalBackend.waitFor(ThirdPartySignInTest::authStarted);
        AuthActivity auth = LocalBackend.started(AuthActivity.class);
        assertTrue(auth.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AddMobileNumberFragment);
        ((TextView) auth.findViewById(R.id.mobile)).setText("0207654321");
        auth.findViewById(R.id.log_in).performClick();
        LocalBackend.waitFor(() -> auth.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof VerifySmsFragment);

        JsonObject sent = null;
        // The last entry in codes is the code just sent to the added phone.
        for (JsonElement code : server.backend.data.getAsJsonArray("codes")) {
            sent = code.getAsJsonObject();
        }
        assertEquals("0207654321", sent.get("target").getAsString());
        ((VerifySmsFragment) auth.getSupportFragmentManager().findFragmentById(android.R.id.content)).smsInputView.setText(sent.get("code").getAsString());
        LocalBackend.waitFor(auth::isFinishing);

        assertEquals("0207654321", AccountHelper.getInstance().getAccount().name);
        JsonObject account = null;
        for (JsonElement item : server.backend.data.getAsJsonArray("accounts")) {
            // Picks the last account with a facebook field, which must also hold the phone that
            // was just verified.
            account = item.getAsJsonObject().has("facebook") ? item.getAsJsonObject() : account;
        }
        assertEquals("0207654321", account.get("phone").getAsString());
        assertEquals("fb-kofi", account.get("facebook").getAsString());
        assertEquals(account.get("userId").getAsString(), AccountHelper.getInstance().userId);
    }

    @Test
    public void withoutAGivenAccountNobodySignsIn() throws Exception {
        LoginActivity google = signInWith(R.id.img_login_google);
        // With no Google identity set, the error toast names google. Facebook is tried next, also
        // without an identity.
        LocalBackend.waitFor(() -> google.getString(R.string.thirdpart_error, "google").equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity facebook = signInWith(R.id.img_login_facebook);
        // Runs pending main-looper work so that any Facebook result is handled before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(google.isFinishing() || facebook.isFinishing());
        assertNull(AccountHelper.getInstance().getAccount());
        // A failed sign-in must not even create the thirdBinds array.
        assertNull(server.backend.data.getAsJsonArray("thirdBinds"));
    }
}
