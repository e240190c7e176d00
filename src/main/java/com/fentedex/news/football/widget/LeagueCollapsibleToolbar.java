/*
 * Drives its MotionLayout transition from the scroll of the AppBarLayout it sits directly in,
 * registering while attached to the window and unregistering on detach.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Header of the follow/profile pages: a MotionLayout inside an AppBarLayout whose transition
 * progress follows the app bar's collapse (0 expanded, 1 fully collapsed).
 */
public class LeagueCollapsibleToolbar extends MotionLayout implements AppBarLayout.OnOffsetChangedListener {

    public LeagueCollapsibleToolbar(Context context) {
        super(context);
    }

    public LeagueCollapsibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueCollapsibleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 down to minus this range, so with a range of 300 and an
        // offset of -150 the progress is 0.5. A zero range is skipped to avoid dividing by zero.
        int range = appBarLayout.getTotalScrollRange();
        if (range > 0) {
            setProgress(-verticalOffset / (float) range);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a direct AppBarLayout parent is listened to; under any other parent nothing here
        // drives the progress.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).removeOnOffsetChangedListener(this);
        }
        super.onDetachedFromWindow();
    }
}
