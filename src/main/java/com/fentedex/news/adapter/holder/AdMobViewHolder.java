package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The AdMob slot of a feed (view type -4). No ad SDK runs here, so the slot shows nothing but its
 * layout.
 */
public class AdMobViewHolder extends EmptyViewHolder {

    public AdMobViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
