/*
 * Finishes the activity held in the login screen's activityRef when an action result reports
 * success, provided that activity still exists and is not already finishing; failed results are
 * ignored.
 */
package app.account.auth;

import com.fentedex.common.event.ActionResult;
import com.fentedex.news.auth.LoginActivity;

import io.reactivex.functions.Consumer;

public class LoginSuccessConsumer implements Consumer {

    public final LoginActivity activity;

    public LoginSuccessConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        if (((ActionResult) o).success) {
            if (activity.activityRef != null && activity.activityRef.get() != null && !activity.activityRef.get().isFinishing()) {
                activity.activityRef.get().finish();
            }
        }
    }
}
