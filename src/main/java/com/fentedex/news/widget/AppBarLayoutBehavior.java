package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.custom.AppBarDragCallback;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour (set from layouts) whose bar can always be dragged, even when the scrolling
 * content below is empty or short.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutBehavior() {
        setDragCallback(new AppBarDragCallback(this));
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new AppBarDragCallback(this));
    }
}
