/*
 * Footer like ListLoadingMoreNew whose error state is an ErrorViewNew. showError and showEmpty
 * switch which child is shown, and click listeners set on the footer go to the error view instead.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsnet.news.more.gh.R;

public class LoadingMoreNew extends FrameLayout {
    public final View loadingContainer;
    public final LoadingImage loadingProgress;
    public final ErrorViewNew errorView;
    public final TextView emptyText;

    public LoadingMoreNew(@NonNull Context context) {
        super(context);
        // Both constructors repeat the same inflation and setup and start the loading animation.
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_more, this);

        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.restartAnimation();
        errorView = findViewById(R.id.error);
        emptyText = findViewById(R.id.empty);
    }

    public LoadingMoreNew(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_more, this);

        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.restartAnimation();
        errorView = findViewById(R.id.error);
        emptyText = findViewById(R.id.empty);
    }

    public void showError(String err) {
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorView.showError(err);
        emptyText.setVisibility(GONE);
        // This clears the footer's own click listener through the super method, since the override
        // below only reaches the error view.
        super.setOnClickListener(null);
    }

    public void showEmpty(String empty) {
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorView.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(empty)) {
            empty = getContext().getString(R.string.no_more_info);
        }
        emptyText.setText(empty);
        super.setOnClickListener(null);
    }

    public ErrorViewNew getErrorView() {
        return this.errorView;
    }

    /**
     * Listeners given to the footer are set on the error view, so only taps on it reach them;
     * passing null clears that view's listener.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        this.errorView.setOnClickListener(listener);
    }
}
