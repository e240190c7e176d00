/*
 * Callback contract invoked with the Account whenever an account changes.
 */
package app.account;

import android.accounts.Account;

public interface AccountListener {
    void onAccountChanged(Account account);
}
