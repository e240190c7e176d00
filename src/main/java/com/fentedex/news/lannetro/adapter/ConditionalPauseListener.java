/*
 * Dialog button handler whose click pauses the detail holder given at construction, but only when
 * the flag passed with it is true. The dialog is not dismissed here.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import app.lannetro.detail.LannetroDetailHolder;

import com.fentedex.common.widget.CommonDialogFragment;

public class ConditionalPauseListener extends CommonDialogFragment.Builder.OnClickListener {
    /**
     * Fixed per instance, so one class serves both pausing and non-pausing buttons.
     */
    public final boolean shouldPause;
    public final LannetroDetailHolder holder;

    public ConditionalPauseListener(LannetroDetailHolder holder, boolean shouldPause) {
        this.holder = holder;
        this.shouldPause = shouldPause;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        if (shouldPause) {
            holder.pause();
        }
    }
}
