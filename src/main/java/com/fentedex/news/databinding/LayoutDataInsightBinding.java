/*
 * Holds the data insight entry's views as final fields so callers reach them without id lookups.
 * The constructor stores the outer root, the icon, the label and the inner container, and getRoot
 * hands back the outer root for the parent layout to attach.
 */
package com.fentedex.news.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_data_insight: the "data insight" / "get verified" entry of the user center.
 * Built by ItemUserCenterHolderBinding.bind.
 */
public final class LayoutDataInsightBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivInsight;

    /**
     * The tv_insight label.
     */
    @NonNull
    public final TextView textView;

    /**
     * Inner container kept apart from rootView; both are ConstraintLayouts, and getRoot returns
     * rootView, never this one.
     */
    @NonNull
    public final ConstraintLayout viewDataInsight;

    public LayoutDataInsightBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivInsight,
            @NonNull TextView tvInsight, @NonNull ConstraintLayout viewDataInsight) {
        this.rootView = rootView;
        this.ivInsight = ivInsight;
        this.textView = tvInsight;
        this.viewDataInsight = viewDataInsight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
