/*
 * Starts the fragment's dialIntent from the given activity when the dialog button is pressed; the
 * intent is read at click time, not at construction.
 */
package app.account.verify;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class VerifySmsDialogListener implements DialogInterface.OnClickListener {

    public final VerifySmsFragment fragment;
    public final Activity activity;

    public VerifySmsDialogListener(VerifySmsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(fragment.dialIntent);
    }

}
