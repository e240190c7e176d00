/*
 * Dialog listener for VerifySmsFragment. All five values are fixed at construction, so the SMS
 * that is sent reflects the state when the listener was built, not the state at the time of the
 * click.
 */
package app.account.verify;

import android.content.DialogInterface;

import com.fentedex.news.auth.account.VerifySmsFragment;

/**
 * Dialog button handler that passes the stored SMS details to VerifySmsFragment.startSendSms. The
 * pressed button (which) is ignored.
 */
public class VerifySmsConfirmListener implements DialogInterface.OnClickListener {
    public final VerifySmsFragment fragment;
    public final String token;
    public final String mobile;
    public final String targetNumber;
    public final String message;

    public VerifySmsConfirmListener(VerifySmsFragment fragment, String token, String mobile, String targetNumber, String message) {
        this.fragment = fragment;
        this.token = token;
        this.mobile = mobile;
        this.targetNumber = targetNumber;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A static call with the held fragment passed in; this listener does not dismiss the
        // dialog itself.
        VerifySmsFragment.startSendSms(fragment, token, mobile, targetNumber, message);
    }
}
