package com.fentedex.news.swipeback;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.swipeback.ui.SwipeBackHelper;

import com.fentedex.news.base.NewsBaseActivity;

/**
 * A screen that the user can swipe away (see SwipeBackLayout): its content moves into the swipe
 * layout once it is built, and the screen below shrinks while it is shown.
 */
public class BaseSwipeBackActivity extends NewsBaseActivity {
    public SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.createSwipeLayout(true);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.attachSwipeBack();
    }

    @Override
    public void finish() {
        super.finish();
        swipeBackHelper.restoreBehindScale();
    }
}
