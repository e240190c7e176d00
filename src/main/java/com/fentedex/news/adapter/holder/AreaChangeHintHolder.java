package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The local feed's "area changed" bar (view type -15): it shows its layout's warning and binds
 * nothing.
 */
public class AreaChangeHintHolder extends EmptyViewHolder {

    public AreaChangeHintHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
