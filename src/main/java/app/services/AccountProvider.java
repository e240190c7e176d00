/*
 * Exposes an Android Account and its account name.
 */
package app.services;

import android.accounts.Account;

public interface AccountProvider {

    String getAccountName();

    Account getAccount();

}
