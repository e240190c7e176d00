/*
 * Holds the badge row's views as final fields: the constructor stores each view it is given, and
 * getRoot returns the outer root for the holder binding to attach. Only four badge slots exist, so
 * a caller with more than four badges has no field for the fifth onward.
 */
package com.fentedex.news.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_user_badge: the badge row of the user center. Built by
 * ItemUserCenterHolderBinding.bind.
 */
public final class LayoutUserBadgeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * iv_badge1 .. iv_badge4, the slots of the first four badges.
     */
    @NonNull
    public final AppCompatImageView badgeIcon1;

    @NonNull
    public final AppCompatImageView badgeIcon2;

    @NonNull
    public final AppCompatImageView badgeIcon3;

    @NonNull
    public final AppCompatImageView badgeIcon4;

    @NonNull
    public final AppCompatImageView ivUserBadgeArrow;

    @NonNull
    public final AppCompatImageView ivUserBadges;

    @NonNull
    public final TextView tvUserBadges;

    /**
     * Inner container kept apart from rootView; getRoot never returns it.
     */
    @NonNull
    public final ConstraintLayout viewUserBadges;

    public LayoutUserBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBadge1,
            @NonNull AppCompatImageView ivBadge2, @NonNull AppCompatImageView ivBadge3,
            @NonNull AppCompatImageView ivBadge4, @NonNull AppCompatImageView ivUserBadgeArrow,
            @NonNull AppCompatImageView ivUserBadges, @NonNull TextView tvUserBadges,
            @NonNull ConstraintLayout viewUserBadges) {
        this.rootView = rootView;
        // Parameter names differ from field names: ivBadge1 lands in badgeIcon1, and so on through
        // 4. All share one type, so swapped arguments at the call site would misplace badges
        // without a compile error.
        this.badgeIcon1 = ivBadge1;
        this.badgeIcon2 = ivBadge2;
        this.badgeIcon3 = ivBadge3;
        this.badgeIcon4 = ivBadge4;
        this.ivUserBadgeArrow = ivUserBadgeArrow;
        this.ivUserBadges = ivUserBadges;
        this.tvUserBadges = tvUserBadges;
        this.viewUserBadges = viewUserBadges;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
