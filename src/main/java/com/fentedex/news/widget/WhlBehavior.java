package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.custom.WhlDragCallback;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour (set from layouts) whose bar can always be dragged, even when the scrolling
 * content below is empty or short.
 */
public class WhlBehavior extends AppBarLayout.Behavior {

    public WhlBehavior() {
        setDragCallback(new WhlDragCallback(this));
    }

    public WhlBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new WhlDragCallback(this));
    }
}
