/*
 * Runs the account flows that start from the Me tab against a LocalBackend built with false. They
 * are phone sign-up with a server-sent code, password login, Facebook login from the password
 * screen, password reset, email sign-up, a password change from settings, a resend after the
 * countdown, and verification by phone call. A final check confirms that password hashes travel as
 * POST requests and not in URLs. Each flow starts through openAuthFromMeTab and moves step by step
 * by polling the fragment in android.R.id.content. Results are checked through AccountHelper and
 * by reading the accounts and codes arrays in the backend's JSON data.
 */
package com.fentedex.news.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.account.AccountHelper;
import app.network.ServiceFactory;
import app.network.LocalBackend;

import com.fentedex.news.auth.account.ChangePasswordFragment;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.fentedex.news.auth.account.FindAccountFragment;
import com.fentedex.news.auth.account.ResetPasswordFragment;
import com.fentedex.news.auth.account.SetPasswordFragment;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.user.SettingActivity;
import com.fentedex.news.user.UserNotLoginFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import retrofit2.Call;

/**
 * The Me tab's "log in" opens the login dialog; from there a new number signs up (password, then
 * the code the server sent), a registered number logs in with its password or resets a forgotten one.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndLoginTest {

    /**
     * A new backend is made for each test and stopped after it. Assertions read its stored
     * accounts and codes.
     */
    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** The Me tab signed out, its log-in tapped: the login dialog's screen, its button tapped. */
    private AuthActivity openAuthFromMeTab(int dialogButton) throws Exception {
        // Robolectric only records started activities, so each hop is built by hand from the
        // recorded intent: the Me tab, then LoginActivity, then AuthActivity. The class name is
        // checked at each hop to make sure the expected screen was launched.
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserNotLoginFragment()).commitNow();
        main.findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity dialogHost = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        LocalBackend.await("dialog", () -> dialogHost.getSupportFragmentManager().findFragmentByTag("login") != null);
        DialogFragment dialog = (DialogFragment) dialogHost.getSupportFragmentManager().findFragmentByTag("login");
        dialog.getDialog().findViewById(dialogButton).performClick();
        Intent auth = shadowOf(dialogHost).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        return Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
    }

    /**
     * The auth flow swaps each step into the content container as a fragment, so this fragment
     * shows which step is current.
     */
    private static Fragment screen(AuthActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The button with the id log_in also acts as the continue button on the find-account screen.
     */
    private static void enterNumber(AuthActivity auth, String number) {
        ((TextView) auth.findViewById(R.id.mobile)).setText(number);
        auth.findViewById(R.id.log_in).performClick();
    }

    @Test
    public void newNumberSignsUpWithTheCodeTheServerSent() throws Exception {
        AuthActivity auth = openAuthFromMeTab(R.id.join_number_btn);
        enterNumber(auth, "0551234567");
        LocalBackend.await("set password", () -> screen(auth) instanceof SetPasswordFragment);

        SetPasswordFragment setPassword = (SetPasswordFragment) screen(auth);
        // "abc" is refused on the device. The error text is already set right after the tap, with
        // no wait for the backend.
        setPassword.passwordEditText.passwordInput.setText("abc");
        auth.findViewById(R.id.sign_up).performClick();
        assertEquals(auth.getString(R.string.password_error), setPassword.passwordEditText.errorView.getText().toString());
        setPassword.passwordEditText.passwordInput.setText("secret22");
        auth.findViewById(R.id.sign_up).performClick();
        LocalBackend.await("code screen", () -> screen(auth) instanceof VerifySmsFragment);

        // The newest entry in codes is the one just sent, and its target must be the typed number.
        JsonObject sent = lastCode();
        assertEquals("0551234567", sent.get("target").getAsString());
        VerifySmsFragment verify = (VerifySmsFragment) screen(auth);
        // Typing the full code is enough to submit it. No button is tapped.
        verify.smsInputView.setText(sent.get("code").getAsString());
        LocalBackend.await("signed in", auth::isFinishing);

        assertEquals("0551234567", AccountHelper.getInstance().getAccount().name);
        JsonObject account = account("0551234567");
        assertEquals(account.get("userId").getAsString(), AccountHelper.getInstance().userId);
        // The backend stores the MD5 of the typed password, not the password itself.
        assertEquals(app.rx.Md5Util.stringMd5("secret22"), account.get("password").getAsString());
    }

    @Test
    public void registeredNumberLogsInWithItsPassword() throws Exception {
        AuthActivity auth = openAuthFromMeTab(R.id.have_account);
        // 0241234567 is already known to the backend, with user id u1 and password secret1, as the
        // later assertions show.
        enterNumber(auth, "0241234567");
        LocalBackend.await("password screen", () -> screen(auth) instanceof EnterPasswordFragment);

        EnterPasswordFragment password = (EnterPasswordFragment) screen(auth);
        password.passwordInput.passwordInput.setText("wrong-one");
        // On the password screen the sign-in button has the id reset.
        auth.findViewById(R.id.reset).performClick();
        // A wrong password shows a toast but leaves the activity open with nobody signed in.
        LocalBackend.await("refused", () -> "Incorrect account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());
        assertTrue(AccountHelper.getInstance().getAccount() == null);

        password.passwordInput.passwordInput.setText("secret1");
        auth.findViewById(R.id.reset).performClick();
        LocalBackend.await("signed in", auth::isFinishing);
        assertNotNull(AccountHelper.getInstance().getAccount());
        assertEquals("u1", AccountHelper.getInstance().userId);
        assertEquals("Ama", AccountHelper.getInstance().getDisplayName());
    }

    @Test
    public void passwordScreenSignsInWithFacebook() throws Exception {
        AuthActivity auth = openAuthFromMeTab(R.id.have_account);
        enterNumber(auth, "0241234567");
        LocalBackend.await("password screen", () -> screen(auth) instanceof EnterPasswordFragment);
        EnterPasswordFragment password = (EnterPasswordFragment) screen(auth);
        auth.findViewById(R.id.img_login_facebook).performClick();
        // the Facebook screen closed without an account: the log-in button spins no more
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(password.loadingButton.loading);

        // signInAs chooses the Facebook identity for the next attempt. The finally block resets it
        // to null so it cannot carry into later tests.
        com.facebook.login.LoginManager.signInAs("fb-ama");
        try {
            auth.findViewById(R.id.img_login_facebook).performClick();
            shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            LocalBackend.await("signed in", auth::isFinishing);
        } finally {
            com.facebook.login.LoginManager.signInAs(null);
        }
        assertEquals("u1", AccountHelper.getInstance().userId);
        // The Facebook login resolves to the existing phone account, so the account name is the
        // number.
        assertEquals("0241234567", AccountHelper.getInstance().getAccount().name);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSent() throws Exception {
        AuthActivity auth = openAuthFromMeTab(R.id.have_account);
        enterNumber(auth, "0241234567");
        LocalBackend.await("password screen", () -> screen(auth) instanceof EnterPasswordFragment);
        auth.findViewById(R.id.forgot_password).performClick();
        LocalBackend.await("find account", () -> screen(auth) instanceof FindAccountFragment);
        // The forgot-password link carries the typed number over to the find-account screen.
        assertEquals("0241234567", ((TextView) auth.findViewById(R.id.mobile)).getText().toString());
        auth.findViewById(R.id.log_in).performClick();
        LocalBackend.await("code screen", () -> screen(auth) instanceof VerifySmsFragment);

        JsonObject sent = lastCode();
        // Reset codes are stored with the purpose PASSWORD_RESET.
        assertEquals("PASSWORD_RESET", sent.get("purpose").getAsString());
        String code = sent.get("code").getAsString();
        VerifySmsFragment verify = (VerifySmsFragment) screen(auth);
        // Builds a wrong code by changing only the first digit: a leading '1' becomes '2', and
        // anything else becomes '1'. For example, "123456" becomes "223456", so the two differ in
        // exactly one place.
        verify.smsInputView.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        LocalBackend.await("wrong code", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && auth.getString(R.string.code_wrong).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the wrong-code dialog must clear the input before the real code is typed.
        LocalBackend.await("code cleared", () -> verify.smsInputView.getText().length() == 0);
        verify.smsInputView.setText(code);
        LocalBackend.await("new password screen", () -> screen(auth) instanceof ResetPasswordFragment);

        ((ResetPasswordFragment) screen(auth)).passwordEditText.passwordInput.setText("newpass1");
        auth.findViewById(R.id.reset).performClick();
        LocalBackend.await("signed in", auth::isFinishing);
        // After a reset the user is signed in and sees the reset_password_done toast, and the
        // stored hash is that of the new password.
        assertEquals(auth.getString(R.string.reset_password_done), ShadowToast.getTextOfLatestToast());
        assertEquals("u1", AccountHelper.getInstance().userId);
        assertEquals(app.rx.Md5Util.stringMd5("newpass1"), account("0241234567").get("password").getAsString());
    }

    @Test
    public void newEmailSignsUpAtOnceAndARegisteredOneIsAskedToLogIn() throws Exception {
        // A new email address signs in straight away, with no password or code step.
        AuthActivity auth = openAuthFromMeTab(R.id.img_login_email);
        ((TextView) auth.findViewById(R.id.email)).setText("esi@example.com");
        auth.findViewById(R.id.log_in).performClick();
        LocalBackend.await("signed in", auth::isFinishing);
        assertEquals("esi@example.com", AccountHelper.getInstance().getAccount().name);
        String userId = AccountHelper.getInstance().userId;
        assertEquals(userId, accountBy("email", "esi@example.com").get("userId").getAsString());

        // After logout the same address is entered again. This time the error view must start with
        // email_already_registered, and the activity stays open.
        AccountHelper.getInstance().logout();
        AuthActivity again = openAuthFromMeTab(R.id.img_login_email);
        ((TextView) again.findViewById(R.id.email)).setText("esi@example.com");
        again.findViewById(R.id.log_in).performClick();
        LocalBackend.await("registered", () -> ((TextView) again.findViewById(R.id.error)).getText().toString()
                .startsWith(again.getString(R.string.email_already_registered)));
        assertFalse(again.isFinishing());
    }

    @Test
    public void signedInUserChangesThePassword() throws Exception {
        AuthActivity login = openAuthFromMeTab(R.id.have_account);
        enterNumber(login, "0241234567");
        LocalBackend.await("password screen", () -> screen(login) instanceof EnterPasswordFragment);
        ((EnterPasswordFragment) screen(login)).passwordInput.passwordInput.setText("secret1");
        login.findViewById(R.id.reset).performClick();
        LocalBackend.await("signed in", login::isFinishing);

        // the drawer's settings row, then the settings screen's change-password row
        server.startMain().findViewById(R.id.setting_container).performClick();
        // The settings screen and the auth screen are taken from the activities that the previous
        // taps launched.
        SettingActivity settings = LocalBackend.started(SettingActivity.class);
        LocalBackend.click(settings.getWindow().getDecorView(), settings.getString(R.string.setting_change_password));
        AuthActivity auth = LocalBackend.started(AuthActivity.class);
        // Changing the password starts with the old-password check, which shows a wrong password
        // in its error view and does not toast.
        EnterOldPasswordFragment old = (EnterOldPasswordFragment) screen(auth);
        old.oldPasswordInput.passwordInput.setText("wrong-one");
        auth.findViewById(R.id.reset).performClick();
        LocalBackend.await("refused", () -> "Incorrect password".equals(old.oldPasswordInput.errorView.getText().toString()));
        old.oldPasswordInput.passwordInput.setText("secret1");
        auth.findViewById(R.id.reset).performClick();
        LocalBackend.await("new password screen", () -> screen(auth) instanceof ChangePasswordFragment);

        ChangePasswordFragment change = (ChangePasswordFragment) screen(auth);
        // Submitting the current password again is refused with same_passwd_error. Only a
        // different password is accepted.
        change.passwordInput.passwordInput.setText("secret1");
        change.submitButton.performClick();
        LocalBackend.await("same password", () -> auth.getString(R.string.same_passwd_error)
                .equals(change.passwordInput.errorView.getText().toString()));
        change.passwordInput.passwordInput.setText("secret99");
        change.submitButton.performClick();
        LocalBackend.await("changed", auth::isFinishing);
        assertEquals(auth.getString(R.string.succeeded), ShadowToast.getTextOfLatestToast());
        // The stored hash now matches the new password.
        assertEquals(app.rx.Md5Util.stringMd5("secret99"), account("0241234567").get("password").getAsString());
    }

    @Test
    public void aCodeIsResentOnceTheCountdownEnds() throws Exception {
        AuthActivity auth = openAuthFromMeTab(R.id.join_number_btn);
        enterNumber(auth, "0557654321");
        LocalBackend.await("set password", () -> screen(auth) instanceof SetPasswordFragment);
        ((SetPasswordFragment) screen(auth)).passwordEditText.passwordInput.setText("secret22");
        auth.findViewById(R.id.sign_up).performClick();
        LocalBackend.await("code screen", () -> screen(auth) instanceof VerifySmsFragment);
        VerifySmsFragment verify = (VerifySmsFragment) screen(auth);
        String first = lastCode().get("code").getAsString();

        View resend = verify.countdownButton.progressButton;
        // Resend stays disabled while the countdown runs. Idling the main looper 61 seconds ends
        // the countdown, and after the tap the button is disabled again until a new code is
        // stored.
        assertFalse(resend.isEnabled());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        resend.performClick();
        LocalBackend.await("sent again", () -> !resend.isEnabled() && !first.equals(lastCode().get("code").getAsString()));

        // Only the newest code is typed, and it is enough to finish sign-up.
        verify.smsInputView.setText(lastCode().get("code").getAsString());
        LocalBackend.await("signed in", auth::isFinishing);
        assertEquals("0557654321", AccountHelper.getInstance().getAccount().name);
    }

    @Test
    public void aNumberSignsUpByCallingInsteadOfTypingTheCode() throws Exception {
        AuthActivity auth = openAuthFromMeTab(R.id.join_number_btn);
        enterNumber(auth, "0559876543");
        LocalBackend.await("set password", () -> screen(auth) instanceof SetPasswordFragment);
        ((SetPasswordFragment) screen(auth)).passwordEditText.passwordInput.setText("secret22");
        auth.findViewById(R.id.sign_up).performClick();
        LocalBackend.await("code screen", () -> screen(auth) instanceof VerifySmsFragment);
        VerifySmsFragment verify = (VerifySmsFragment) screen(auth);

        // The call option shows the number to dial. The first tap on dialed starts the dialer with
        // a tel: URI for that number.
        assertTrue(verify.callButton.isShown());
        verify.callButton.performClick();
        LocalBackend.await("call dialog", () -> verify.dialedDialog != null && verify.dialedDialog.isShowing());
        assertEquals("0302000111", ((TextView) verify.dialedDialog.findViewById(R.id.number)).getText().toString());
        verify.dialedDialog.findViewById(R.id.dialed).performClick();
        Intent dial = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0302000111", dial.getDataString());
        // no call has come from the number yet
        verify.dialedDialog.findViewById(R.id.dialed).performClick();
        // A second tap, made before any call is recorded, shows the no_call dialog and keeps the
        // screen open.
        LocalBackend.await("no call", () -> ShadowDialog.getLatestDialog() != verify.dialedDialog && ShadowDialog.getLatestDialog().isShowing()
                && auth.getString(R.string.no_call).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertFalse(auth.isFinishing());
        // the user calls, and the operator tells the server
        server.backend.data.add("callLog", com.google.gson.JsonParser.parseString("[{\"from\": \"0559876543\", \"to\": \"0302000111\"}]"));
        verify.dialedDialog.findViewById(R.id.dialed).performClick();
        LocalBackend.await("signed in", auth::isFinishing);
        assertEquals("0559876543", AccountHelper.getInstance().getAccount().name);
        assertEquals(app.rx.Md5Util.stringMd5("secret22"), account("0559876543").get("password").getAsString());
    }

    @Test
    public void passwordsTravelInTheRequestBodyAndNotInTheUrl() {
        // The calls are only built and never executed. Their requests are checked for POST and for
        // a URL free of the hash, with the URL given as the failure message.
        ApiService api = ServiceFactory.create(ApiService.class);
        for (Call<?> call : Arrays.asList(api.signUp("0241234567", "hash1"), api.resetPassword("t", "hash1"),
                api.checkOldPassword("hash1"), api.changePassword("t", "hash1"))) {
            assertEquals("POST", call.request().method());
            assertFalse(call.request().url().toString(), call.request().url().toString().contains("hash1"));
        }
    }

    /**
     * Returns the last entry in codes, which is the newest one, or null if the array is empty.
     */
    private JsonObject lastCode() {
        JsonObject last = null;
        for (JsonElement code : server.backend.data.getAsJsonArray("codes")) {
            last = code.getAsJsonObject();
        }
        return last;
    }

    private JsonObject account(String phone) {
        return accountBy("phone", phone);
    }

    /**
     * Returns the first account whose key field, read as a string, equals value, or null if none
     * matches. Accounts without the key are skipped.
     */
    private JsonObject accountBy(String key, String value) {
        for (JsonElement account : server.backend.data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().has(key) && value.equals(account.getAsJsonObject().get(key).getAsString())) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }
}
