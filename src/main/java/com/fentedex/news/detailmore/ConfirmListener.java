package com.fentedex.news.detailmore;

import app.ui.custom.ConfirmDialog;

/**
 * The "remove post" confirmation of a tribe's more menu: confirming removes the post from the
 * tribe; cancelling leaves the menu open.
 */
public class ConfirmListener implements ConfirmDialog.ConfirmListener {

    public final MoreDialogFragment fragment;

    public ConfirmListener(MoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        MoreDialogFragment.deleteTribe(fragment);
    }

    @Override
    public void onCancel() {
    }
}
