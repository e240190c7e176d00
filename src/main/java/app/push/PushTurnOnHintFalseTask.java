/*
 * Opens the push turn-on hint screen with its check-push extra set to false, but only while the
 * app is in the foreground. It then removes any pending posts of itself from the main handler.
 */
package app.push;

import android.content.Intent;

import app.base.BaseApplication;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;

import com.fentedex.news.fcm.PushTurnOnHintActivity;

public final class PushTurnOnHintFalseTask implements Runnable {
    @Override
    public void run() {
        if (ForegroundTracker.get(BaseApplication.instance).isInForeground()) {
            Intent intent = new Intent(BaseApplication.instance, PushTurnOnHintActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushTurnOnHintActivity.CHECK_PUSH_EXTRA_KEY, false);
            BaseApplication.instance.startActivity(intent);
        }
        HandlerUtils.removeMainCallbacks(this);
    }
}
