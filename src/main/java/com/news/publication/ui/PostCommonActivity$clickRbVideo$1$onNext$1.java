/*
 * Dialog button handler that only closes the dialog it is attached to, with no other effect.
 */
package com.news.publication.ui;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

public final class PostCommonActivity$clickRbVideo$1$onNext$1 extends CommonDialogFragment.Builder.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
