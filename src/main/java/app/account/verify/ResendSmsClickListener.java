/*
 * Dialog button handler. It first tells VerifySmsFragment to start the SMS send with the stored
 * mobile, token, target number and text. It then opens the device's SMS composer addressed to that
 * number with the text prefilled. The composer is started only if some activity resolves the
 * intent; otherwise nothing visible happens.
 */
package app.account.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class ResendSmsClickListener implements DialogInterface.OnClickListener {
    public final VerifySmsFragment verifyFragment;
    public final String mobile;
    public final String smsMessage;
    public final String smsNumber;
    public final String token;

    public ResendSmsClickListener(VerifySmsFragment fragment, String mobile, String token, String smsNumber, String msgContent) {
        this.verifyFragment = fragment;
        this.mobile = mobile;
        this.token = token;
        this.smsNumber = smsNumber;
        this.smsMessage = msgContent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VerifySmsFragment.startSendSms(this.verifyFragment, this.mobile, this.token, this.smsNumber, this.smsMessage);
        Uri uri = Uri.parse(new StringBuilder().append("smsto:").append(this.smsNumber).toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", this.smsMessage);

        if (intent.resolveActivity(this.verifyFragment.getActivity().getPackageManager()) != null) {
            this.verifyFragment.startActivity(intent);
        }
    }
}
