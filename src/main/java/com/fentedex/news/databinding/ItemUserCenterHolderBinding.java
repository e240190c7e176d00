/*
 * Binds an item rooted in a LinearLayout that holds a divider and two included sub-layouts, and
 * wraps each include in its own nested binding. The static bind method walks the view tree in a
 * fixed order: the divider, then the data-insight include and its children, then the user-badge
 * include and its children. Along the way it builds a LayoutDataInsightBinding and a
 * LayoutUserBadgeBinding. The first view it cannot find stops the walk with a NullPointerException
 * that names it; otherwise getRoot returns the LinearLayout given to bind.
 */
package com.fentedex.news.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.transsnet.news.more.gh.R;

public final class ItemUserCenterHolderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final LayoutDataInsightBinding viewDataInsight;

    @NonNull
    public final LayoutUserBadgeBinding viewUserBadges;

    public ItemUserCenterHolderBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull LayoutDataInsightBinding viewDataInsight,
            @NonNull LayoutUserBadgeBinding viewUserBadges) {
        this.rootView = rootView;
        this.divider = divider;
        this.viewDataInsight = viewDataInsight;
        this.viewUserBadges = viewUserBadges;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a LinearLayout and both include roots to be ConstraintLayouts; the
     * casts below throw ClassCastException otherwise.
     */
    @NonNull
    public static ItemUserCenterHolderBinding bind(@NonNull View rootView) {
        // Name of the first required view that could not be found
        String missingId;
        // A failed check records a name and breaks out of this labeled block, which jumps straight
        // to the single throw at the end.
        missingId: {
            View divider = rootView.findViewById(R.id.divider);
            if (divider == null) {
                missingId = "divider";
                break missingId;
            }

            // This lookup must succeed before the child lookups below, because they call
            // findViewById on this view.
            View viewDataInsight = rootView.findViewById(R.id.view_data_insight);
            if (viewDataInsight == null) {
                missingId = "viewDataInsight";
                break missingId;
            }
            // The included layout's views are looked up inside its own root
            AppCompatImageView ivInsight = (AppCompatImageView) viewDataInsight.findViewById(R.id.iv_insight);
            if (ivInsight == null) {
                missingId = "ivInsight";
                break missingId;
            }
            TextView tvInsight = (TextView) viewDataInsight.findViewById(R.id.tv_insight);
            if (tvInsight == null) {
                missingId = "tvInsight";
                break missingId;
            }
            // View.findViewById checks the view itself before its children, so a matching ID
            // returns the include root, which then serves as both root and layout field; a miss
            // reports viewDataInsight.
            ConstraintLayout insightLayout = (ConstraintLayout) viewDataInsight.findViewById(R.id.view_data_insight);
            if (insightLayout == null) {
                missingId = "viewDataInsight";
                break missingId;
            }
            // Built before the badge lookups; if any of those fail, this object is discarded and
            // only the exception leaves.
            LayoutDataInsightBinding binding_viewDataInsight = new LayoutDataInsightBinding(
                    (ConstraintLayout) viewDataInsight, ivInsight, tvInsight, insightLayout);

            View viewUserBadges = rootView.findViewById(R.id.view_user_badges);
            if (viewUserBadges == null) {
                missingId = "viewUserBadges";
                break missingId;
            }
            AppCompatImageView ivBadge1 = (AppCompatImageView) viewUserBadges.findViewById(R.id.iv_badge1);
            if (ivBadge1 == null) {
                missingId = "ivBadge1";
                break missingId;
            }
            AppCompatImageView ivBadge2 = (AppCompatImageView) viewUserBadges.findViewById(R.id.iv_badge2);
            if (ivBadge2 == null) {
                missingId = "ivBadge2";
                break missingId;
            }
            AppCompatImageView ivBadge3 = (AppCompatImageView) viewUserBadges.findViewById(R.id.iv_badge3);
            if (ivBadge3 == null) {
                missingId = "ivBadge3";
                break missingId;
            }
            AppCompatImageView ivBadge4 = (AppCompatImageView) viewUserBadges.findViewById(R.id.iv_badge4);
            if (ivBadge4 == null) {
                missingId = "ivBadge4";
                break missingId;
            }
            AppCompatImageView ivUserBadgeArrow = (AppCompatImageView) viewUserBadges.findViewById(R.id.iv_user_badge_arrow);
            if (ivUserBadgeArrow == null) {
                missingId = "ivUserBadgeArrow";
                break missingId;
            }
            AppCompatImageView ivUserBadges = (AppCompatImageView) viewUserBadges.findViewById(R.id.iv_user_badges);
            if (ivUserBadges == null) {
                missingId = "ivUserBadges";
                break missingId;
            }
            TextView tvUserBadges = (TextView) viewUserBadges.findViewById(R.id.tv_user_badges);
            if (tvUserBadges == null) {
                missingId = "tvUserBadges";
                break missingId;
            }
            // The same self-match applies here: the search starts at viewUserBadges, so a matching
            // ID returns that view itself.
            ConstraintLayout badgesLayout = (ConstraintLayout) viewUserBadges.findViewById(R.id.view_user_badges);
            if (badgesLayout == null) {
                missingId = "viewUserBadges";
                break missingId;
            }
            // Badge images go in ID order 1 to 4, then the arrow, the badges icon, the text and
            // the layout.
            LayoutUserBadgeBinding binding_viewUserBadges = new LayoutUserBadgeBinding(
                    (ConstraintLayout) viewUserBadges, ivBadge1, ivBadge2, ivBadge3, ivBadge4,
                    ivUserBadgeArrow, ivUserBadges, tvUserBadges, badgesLayout);

            return new ItemUserCenterHolderBinding((LinearLayout) rootView, divider,
                    binding_viewDataInsight, binding_viewUserBadges);
        }
        // For example, if iv_badge3 is absent, the walk stops after ivBadge2 and the message ends
        // in ivBadge3.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
