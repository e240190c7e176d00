package lib.app.common.cache;

import app.account.AccountHelper;

/**
 * Keeps the signed-in user's profile fresh: the shell asks for a refresh a few seconds after
 * start, and AccountHelper stores what the server answers.
 */
public class AccountCache {
    private static final AccountCache instance = new AccountCache();

    /** When the profile last came back from the server (0: not in this run). */
    public long lastRefreshTime;

    public static AccountCache getInstance() {
        return instance;
    }

    /** Reloads the profile; with nobody signed in there is nothing to load. */
    public void refresh() {
        AccountHelper helper = AccountHelper.getInstance();
        if (helper.getAccount() == null) {
            return;
        }
        helper.fetchAccountInfo(new AccountHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                lastRefreshTime = System.currentTimeMillis();
            }

            @Override
            public void onError() {
                // the profile from the last refresh stays in use
            }
        });
    }
}
