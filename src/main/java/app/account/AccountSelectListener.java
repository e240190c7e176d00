package app.account;

import android.accounts.Account;

/**
 * Told which account the user signed in with; isNew is true when the sign-in just happened.
 */
public interface AccountSelectListener {
    void onAccountSelected(Account account, boolean isNew);
}
