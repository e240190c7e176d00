/*
 * Login callback for MainActivity: on success it refreshes the shown user name through
 * updateUserName; on error it does nothing, leaving the name as it is.
 */
package app.ui.listener;

import app.account.AccountHelper;

import com.fentedex.news.activity.MainActivity;

public class MainRefreshCallback implements AccountHelper.LoginCallback {
    public final MainActivity activity;

    public MainRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.updateUserName();
    }

    @Override
    public void onError() {

    }
}
