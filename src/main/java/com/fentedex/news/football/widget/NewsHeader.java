/*
 * Pull-down refresh header for SmartRefreshLayout, built from an inflated layout. The drag
 * percentage fades and scales the loading image, state changes switch the title text, and the
 * animator callbacks start and stop the image's animation.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.fentedex.news.widget.PullRefreshLoadingImage;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.transsnet.news.more.gh.R;

/**
 * Pull-down header of the app's lists: a spinner that grows with the drag and a title that shows
 * the loading text (setLoadingText) once the list refreshes.
 */
public class NewsHeader extends FrameLayout implements RefreshHeader {
    public TextView titleView;
    public PullRefreshLoadingImage loadingImage;
    public String loadingText;

    public NewsHeader(Context context) {
        this(context, null);
    }

    public NewsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.general_news_footer_lannetro, this);
        // Default text shown while refreshing until setLoadingText replaces it; a new value shows
        // from the next change to Refreshing.
        loadingText = context.getString(R.string.loading_more);
        titleView = findViewById(R.id.header_title);
        loadingImage = findViewById(R.id.header_img);
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Alpha reaches full at a quarter of the drag: a percent of 0.1 gives 0.4, and anything
        // from 0.25 up gives 1.
        loadingImage.setAlpha(MathUtils.clamp(percent * 4f, 0, 1));
        // Scale is clamped separately, so an overdrag past 1 does not grow the image beyond its
        // full size; 0.5 draws it at half size.
        percent = MathUtils.clamp(percent, 0, 1);
        loadingImage.setScaleX(percent);
        loadingImage.setScaleY(percent);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only these two states change the title; other states keep the last text shown.
        if (newState == RefreshState.PullDownToRefresh) {
            titleView.setText(R.string.pull_down_to_refresh);
        } else if (newState == RefreshState.Refreshing) {
            titleView.setText(loadingText);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        loadingImage.startAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Returning 0 asks the layout for no extra delay before the header closes.
        loadingImage.stopAnimation();
        return 0;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the list content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
