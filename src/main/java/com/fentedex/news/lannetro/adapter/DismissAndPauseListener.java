/*
 * Dialog button handler that dismisses the dialog and then pauses the detail holder captured at
 * construction, in that order, on every click.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import app.lannetro.detail.LannetroDetailHolder;

import com.fentedex.common.widget.CommonDialogFragment;

public class DismissAndPauseListener extends CommonDialogFragment.Builder.OnClickListener {

    public final LannetroDetailHolder holder;

    public DismissAndPauseListener(LannetroDetailHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        holder.pause();
    }
}
