/*
 * Bottom sheet offering save, discard and cancel for a draft. The callback is taken only from the
 * parent fragment during onAttach, so with no such parent, save only sends its analytics report
 * and discard does nothing. Cancel only dismisses the sheet, while save and discard leave
 * dismissal to the listener. After layout, the sheet container is made transparent and its peek
 * height is matched to the content, with the collapsed state skipped.
 */
package com.news.publication.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.LayoutIds;
import app.ViewIds;

import com.fentedex.common.report.Report;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SaveDraftFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public TextView saveButton;
    public TextView discardButton;
    public TextView cancelButton;

    /**
     * Null unless the parent fragment implements OnSaveDraftListener.
     */
    public OnSaveDraftListener listener;

    public static SaveDraftFragment newInstance() {
        // The arguments bundle is empty but set, so getArguments returns a bundle rather than
        // null.
        Bundle args = new Bundle();
        SaveDraftFragment fragment = new SaveDraftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof OnSaveDraftListener) {
            listener = (OnSaveDraftListener) parent;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.save) {
            // The save click is reported as button_click with refer save_draft before the listener
            // is called, even when there is no listener.
            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.refer = "save_draft";
            Analytics.reportOrQueue(builder.build());
            if (listener != null) {
                listener.onSave();
            }

        } else if (id == ViewIds.discard) {
            if (listener != null) {
                listener.onDiscard();
            }
        } else if (id == ViewIds.cancel) {
            // The state-loss variant does not throw if the host has already saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        return inflater.inflate(LayoutIds.post_dialog_save_draft, group, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        saveButton = view.findViewById(ViewIds.save);
        discardButton = view.findViewById(ViewIds.discard);
        cancelButton = view.findViewById(ViewIds.cancel);

        saveButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Posted so it runs after the sheet is attached and measured. The view's parent is the
        // sheet container, whose CoordinatorLayout params hold the behavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                // A ColorDrawable with colour 0 is fully transparent, so only the inflated
                // layout's own background shows.
                parent.setBackground(new ColorDrawable(0));
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                if (behavior != null) {
                    // A peek height equal to the measured content shows the whole sheet at once.
                    // Skipping collapsed means a drag down goes straight to hidden.
                    behavior.setPeekHeight(view.getMeasuredHeight());
                    behavior.setSkipCollapsed(true);
                }
            }
        });
    }

    public interface OnSaveDraftListener {
        void onSave();

        void onDiscard();
    }
}
