/*
 * Dialog button handler that opens the SMS composer addressed to the fragment's targetNumber
 * argument, with its message argument as the text, if an app resolves the intent. It then sets
 * pendingVerify on the fragment, whether or not the composer was started.
 */
package app.account.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.auth.account.SendSmsFragment;

public class SendSmsClickListener implements DialogInterface.OnClickListener {
    public final SendSmsFragment smsFragment;

    public SendSmsClickListener(SendSmsFragment fragment) {
        this.smsFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(new StringBuilder().append("smsto:").append(smsFragment.getArguments().getString("targetNumber")).toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsFragment.getArguments().getString("message"));

        if (intent.resolveActivity(smsFragment.getActivity().getPackageManager()) != null) {
            smsFragment.startActivity(intent);
        }

        smsFragment.pendingVerify = true;
    }
}
