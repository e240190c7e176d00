/*
 * Dialog button handler that only dismisses the dialog. The constructor's holder argument is
 * ignored and no holder state changes.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import app.lannetro.detail.LannetroDetailHolder;

import com.fentedex.common.widget.CommonDialogFragment;

public class DismissOnlyListener extends CommonDialogFragment.Builder.OnClickListener {

    public DismissOnlyListener(LannetroDetailHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
    }

}
