/*
 * Opens the push turn-on hint screen with its check-push extra set to true, only while the app is
 * in the foreground. Pending main-handler posts of this task are removed either way.
 */
package app.push;

import android.content.Intent;

import app.base.BaseApplication;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;

import com.fentedex.news.fcm.PushTurnOnHintActivity;

public final class PushTurnOnHintTask implements Runnable {
    @Override
    public void run() {
        if (ForegroundTracker.get(BaseApplication.instance).isInForeground()) {
            Intent intent = new Intent(BaseApplication.instance, PushTurnOnHintActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushTurnOnHintActivity.CHECK_PUSH_EXTRA_KEY, true);
            BaseApplication.instance.startActivity(intent);
        }
        HandlerUtils.removeMainCallbacks(this);
    }
}
