/*
 * Dialog button handler whose click does nothing: it neither dismisses the dialog nor touches the
 * holder, which the constructor accepts and discards.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import app.lannetro.detail.LannetroDetailHolder;

import com.fentedex.common.widget.CommonDialogFragment;

public class EmptyDismissListener extends CommonDialogFragment.Builder.OnClickListener {

    public EmptyDismissListener(LannetroDetailHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog) {
        // empty
    }
}
