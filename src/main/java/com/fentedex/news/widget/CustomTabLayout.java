package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tabs for a ViewPager. Each tab is a direct child of tabContainer; a tap
 * selects that page, or reports a reselect when the page is already shown.
 */
public class CustomTabLayout extends HorizontalScrollView {
    public final LinearLayout tabContainer;
    public ViewPager viewPager;
    public TabSelectListener tabSelectListener;

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public interface TabSelectListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }
}
