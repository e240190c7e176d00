/*
 * Closes the call dialog: on click it dismisses whatever dialog the fragment holds in dialedDialog
 * at that moment.
 */
package app.account.verify;

import android.view.View;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class CallDialogCloseListener implements View.OnClickListener {

    public final VerifySmsFragment fragment;

    public CallDialogCloseListener(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialedDialog.dismiss();
    }
}
