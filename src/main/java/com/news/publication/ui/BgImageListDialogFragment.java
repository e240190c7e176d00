/*
 * Shows a bottom sheet that lists background images in a five-column grid with sticky group
 * headers, and reports the tapped one to a host listener. onCreate reads the list from the
 * fragment arguments and onAttach finds the listener. onViewCreated wires the grid, the decoration
 * and the adapter, then posts a step that sizes the sheet. A tap calls the listener without
 * closing the sheet. The close icon and the offset view both dismiss it, and an optional
 * dismissListener hears every dismissal.
 */
package com.news.publication.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.LayoutIds;
import app.ViewIds;
import app.helper.AppUtils;
import app.post.adapter.BgGroupAdapterProvider;

import com.fentedex.common.widget.decoration.BaseDecoration;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.news.publication.adapter.BackGroundDialogAdapter;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.Background;

import java.util.ArrayList;

public class BgImageListDialogFragment extends BottomSheetDialogFragment implements BaseSimpleAdapter.OnItemClickListener {

    public ImageView closeButton;
    public RecyclerView recyclerView;
    /**
     * Stays null when the fragment has no arguments, and is handed to the adapter as is.
     */
    public ArrayList<Background> backgrounds;
    public BackgroundSelectListener listener;
    public View offsetView;
    /**
     * Set from outside; onDismiss calls it after the normal dismissal handling.
     */
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onItemClick(Object o) {
        // Items are cast to Background, so the adapter must only pass Background objects; with no
        // listener the tap is ignored.
        Background bg = (Background) o;
        if (listener != null) {
            listener.onBackgroundSelected(bg);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity wins over a parent fragment when both implement the interface; if
        // neither does, listener stays null and taps do nothing.
        if (context instanceof BackgroundSelectListener) {
            listener = (BackgroundSelectListener) context;
        } else if (getParentFragment() instanceof BackgroundSelectListener) {
            listener = (BackgroundSelectListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            backgrounds = getArguments().getParcelableArrayList("BACKGROUND_LSIT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.post_fragment_bg_image_list_dialog, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Keeps the keyboard hidden and stops it from resizing or panning the sheet.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {

        closeButton = view.findViewById(ViewIds.iv_close);
        offsetView = view.findViewById(ViewIds.viewOffset);
        offsetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the offset view and the close icon dismiss with state loss allowed, so a
                // tap still closes the sheet after state has been saved.
                dismissAllowingStateLoss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        recyclerView = view.findViewById(ViewIds.list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);

        BgGroupAdapterProvider provider = new BgGroupAdapterProvider(this);
        BaseDecoration itemDecoration = null;
        if (getContext() != null) {
            PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(provider, null);
            // Group headers are 32 dp tall, converted to pixels for this device, and the
            // decoration's cache flag is switched on.
            decoration.groupHeight = AppUtils.dpToPxForContext(getContext(), 32);
            decoration.cache.enabled = true;
            itemDecoration = decoration;
        }
        itemDecoration.attachToGrid(recyclerView, layoutManager);
        recyclerView.addItemDecoration(itemDecoration);


        BaseSimpleAdapter baseSimpleAdapter = new BackGroundDialogAdapter(getActivity(), this, backgrounds);
        // The fragment is both a constructor argument and the click listener, so grid taps reach
        // onItemClick.
        baseSimpleAdapter.clickListener = this;

        recyclerView.setAdapter(baseSimpleAdapter);

        // Posted so it runs after layout, when the content's measured height is known.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The parent is the bottom sheet container; a transparent background leaves only
                // the inflated layout visible.
                View api = (View) view.getParent();
                api.setBackground(new ColorDrawable(0));
                BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) api.getLayoutParams())
                        .getBehavior();
                if (behavior != null) {
                    // A peek height equal to the content height opens the sheet at full size at
                    // once, and skipping the collapsed state lets a hide after expansion go
                    // straight to hidden.
                    behavior.setPeekHeight(view.getMeasuredHeight());
                    behavior.setSkipCollapsed(true);
                }

            }
        });
    }

    public interface BackgroundSelectListener {
        public void onBackgroundSelected(Background background);
    }

}
