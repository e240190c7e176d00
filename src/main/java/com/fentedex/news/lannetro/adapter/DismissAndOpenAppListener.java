/*
 * Dialog button handler that hands a click over to the Lannetro app. It closes the dialog first,
 * then runs the holder's static opener with the holder captured at construction.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import app.lannetro.detail.LannetroDetailHolder;

import com.fentedex.common.widget.CommonDialogFragment;

/**
 * Closes the dialog, then asks the holder to open the Lannetro app.
 */
public class DismissAndOpenAppListener extends CommonDialogFragment.Builder.OnClickListener {

    public final LannetroDetailHolder holder;

    public DismissAndOpenAppListener(LannetroDetailHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        LannetroDetailHolder.openLannetroApp(holder);
    }
}
