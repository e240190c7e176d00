/*
 * Button handler that dismisses the fragment's stored dialedDialog, if one is set, and then clears
 * that field, so a repeated click does nothing.
 */
package app.account.verify;

import android.app.Dialog;
import android.content.DialogInterface;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final VerifySmsFragment fragment;

    public DismissDialogListener(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Dialog dialedDialog = fragment.dialedDialog;
        if (dialedDialog != null) {
            dialedDialog.dismiss();
            fragment.dialedDialog = null;
        }
    }
}
