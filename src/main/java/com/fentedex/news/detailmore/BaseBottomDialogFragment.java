/*
 * A base bottom sheet dialog that supports nesting. When a sheet is shown from inside another, the
 * parent's view is hidden while the child shows and restored when the child is dismissed, and
 * cancelling the child also dismisses the parent. onStart finds the sheet's BottomSheetBehavior
 * after layout, sets the peek height to the full screen height, and installs a callback that snaps
 * any drag back to collapsed. The bottomSheetBehavior field is set only inside that posted
 * runnable, so it stays null until after the first layout following onStart.
 */
package com.fentedex.news.detailmore;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomDialogFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {

    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * dismiss goes through cancel, so onCancel runs on every dismiss call. Each
     * BaseBottomDialogFragment ancestor is then cancelled in turn, because the parent's dismiss
     * also cancels.
     */
    @Override
    public void dismiss() {
        this.getDialog().cancel();
    }

    /**
     * This changes only a parent that is itself a BaseBottomDialogFragment and has a view; with
     * any other parent, or none, nothing happens.
     */
    public final void setParentViewVisibility(int visible) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return;
        }

        if (parentFragment instanceof BaseBottomDialogFragment) {
            View parentView = parentFragment.getView();
            if (parentView == null) {
                return;
            }
            parentView.setVisibility(visible);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof BaseBottomDialogFragment) {
            ((BaseBottomDialogFragment) parentFragment).dismiss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(this);
        // Back on a nested sheet calls the superclass dismiss directly, which skips this class's
        // cancel-based dismiss so the parent stays open. A top-level sheet returns false and gets
        // the default Back handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null && parentFragment instanceof BaseBottomDialogFragment) {
                    BaseBottomDialogFragment.super.dismiss();
                    return true;
                }
            }
            return false;
        });

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // recover click function
        setParentViewVisibility(View.VISIBLE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // disabled click function
        setParentViewVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        View mContentView = getView();
        if (mContentView == null) {
            return;
        }
        mContentView.post(() -> {
            // 这一步出来后，getParent()不再为null
            View parent = (View) mContentView.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            this.bottomSheetBehavior = behavior;
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            BottomSheetBehavior bottomSheetBehavior = this.bottomSheetBehavior;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The peek height equals the display height in pixels, so the collapsed state already
            // shows the whole sheet.
            bottomSheetBehavior.setPeekHeight(dm.heightPixels);
            (parent).setBackgroundColor(Color.TRANSPARENT);
        });
    }

    /**
     * Any drag immediately forces the state back to collapsed. Together with the full-height peek,
     * this keeps the sheet at its collapsed size instead of letting it be dragged down.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
