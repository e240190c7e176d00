/*
 * Robolectric tests of AccountHelper's sign-in flow against the shadowed system AccountManager.
 * Before each test, the app's authenticator type is registered with the shadow and the shared
 * singleton is logged out, so state held by getInstance does not carry between tests. The first
 * test follows a login started from the login page through to logout, checking the listener, the
 * RxBus ActionResult events and the stored token. The second covers a third-party sign-in and a
 * later ordinary one.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import app.base.BaseApplication;
import app.rx.RxBus;

import com.fentedex.common.event.ActionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    private final AccountHelper helper = AccountHelper.getInstance();
    private final List<String> selected = new ArrayList<>();
    /**
     * Records each callback as name:isNew, so the list order shows which call produced which
     * entry.
     */
    private final AccountSelectListener listener = (account, isNew) -> selected.add(account.name + ":" + isNew);

    @Before
    public void signedOut() {
        shadowOf(AccountManager.get(BaseApplication.getContext())).addAuthenticator(AccountHelper.accountType());
        helper.logout();
    }

    @Test
    public void loginPageHandsTheNewAccountToTheWaitingListener() {
        List<Boolean> events = new ArrayList<>();
        RxBus.Holder.INSTANCE.toObservable(ActionResult.class).subscribe(e -> events.add(e.success));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(helper.getAccount());
        // Signed out, opening the login page keeps the listener but calls it with nothing yet.
        helper.openLoginPage(activity, listener, "post");
        assertTrue(selected.isEmpty());

        // Login while a listener waits: it hears the account with isNew true, and one successful
        // ActionResult is posted.
        helper.login(activity, "233201234567", "at", "rt", "u1", "");
        assertEquals("[233201234567:true]", selected.toString());
        assertEquals("[true]", events.toString());
        Account account = helper.getAccount();
        assertEquals("233201234567", account.name);
        // The access token is stored in AccountManager under AUTH_TOKEN_TYPE for the new account.
        assertEquals("at", AccountManager.get(activity).peekAuthToken(account, AccountHelper.AUTH_TOKEN_TYPE));
        assertEquals("u1", helper.userId);
        assertFalse(helper.isThirdPartLogin());
        // No nickname yet: the phone number is shown.
        assertEquals("233201234567", helper.getDisplayName());
        helper.setNickName("Ama");
        assertEquals("Ama", helper.getDisplayName());

        // Signed in: the listener hears of the account at once.
        helper.openLoginPage(activity, listener);
        // Index 1 because the login above already added the first entry.
        assertEquals("233201234567:false", selected.get(1));

        helper.logout();
        // Logout posts a second ActionResult, this one with success false.
        assertEquals("[true, false]", events.toString());
        assertNull(helper.getAccount());
        assertNull(helper.userId);
        assertNull(helper.getDisplayName());
    }

    @Test
    public void thirdPartySignInShowsItsProfile() {
        // The third-party profile is saved first; completeLogin with a provider name and the
        // trailing true then counts as a third-party sign-in.
        helper.thirdPartInfo.nickName = "Kofi F.";
        helper.thirdPartInfo.avatarUrl = "https://img.example/k.png";
        helper.thirdPartInfo.save();
        helper.completeLogin(null, "facebook", "at", "rt", "u2", null, null, true);
        assertTrue(helper.isThirdPartLogin());
        assertEquals("Kofi F.", helper.getDisplayName());
        assertEquals("https://img.example/k.png", helper.getAvatarUrl());
        // A second sign-in replaces the first account.
        helper.login(null, "me@example.com", "at2", "rt2", "u3", "Me");
        // Counted through AccountManager itself rather than the helper, so the check covers the
        // system's store.
        assertEquals(1, AccountManager.get(BaseApplication.getContext()).getAccountsByType(AccountHelper.accountType()).length);
        assertFalse(helper.isThirdPartLogin());
        assertEquals("Me", helper.getDisplayName());
    }
}
