/*
 * Provides a SmartRefreshLayout load-more footer made of a title text and a loading image. While
 * pulled, the image fades in and grows with the drag percent. On release the title shows the
 * loading text, and the image animates until the load finishes. setNoMoreData sets noMore, which
 * switches to the no-more text, stops and hides the image, and makes the drag, state and animator
 * callbacks skip their work.
 */
package app.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.fentedex.news.widget.PullRefreshLoadingImage;
import com.transsnet.news.more.gh.R;

public class LoadMoreFooter extends FrameLayout implements RefreshFooter {

    public TextView titleView;
    public PullRefreshLoadingImage loadingImage;
    public String loadingText;
    public String noMoreText;
    /**
     * While true, onMoving, onStartAnimator and onStateChanged return without touching the views.
     */
    public boolean noMore = false;

    public LoadMoreFooter(Context context) {
        super(context, null, 0);

        inflate(context, R.layout.general_news_footer_lannetro, this);

        loadingText = getContext().getString(R.string.loading_more);
        noMoreText = getContext().getString(R.string.no_more_info);

        titleView = findViewById(R.id.header_title);
        loadingImage = findViewById(R.id.header_img);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (noMore) return;
        if (loadingImage.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(View.VISIBLE);
        }

        // Alpha reaches 1 at a quarter of the drag: percent 0.1 gives 0.4, and 0.25 or more gives
        // 1.
        loadingImage.setAlpha(MathUtils.clamp(percent * 4f, 0, 1));

        // Scale follows the percent clamped to 0..1, so percent 0.5 draws the image at half size
        // and a pull beyond 1 stays at full size.
        percent = MathUtils.clamp(percent, 0, 1);

        loadingImage.setScaleX(percent);
        loadingImage.setScaleY(percent);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // The title switches to the loading text as soon as the footer is released, before the
        // load runs.
        titleView.setText(loadingText);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (!noMore) {
            loadingImage.startAnimation();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // While more data may come this returns 10 and leaves the animation running; in no-more
        // state it stops the image animation and returns 0.
        if (!noMore) {
            return 10;
        } else {
            loadingImage.stopAnimation();
        }
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMore) return;

        if (newState.ordinal() == 12) {
            titleView.setText(loadingText);
        }
    }

    /**
     * 是否没有更多数据
     * @param noMoreData 是否没有更多数据
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        noMore = noMoreData;
        if (noMore) {
            // Entering no-more state shows noMoreText; leaving it restores the pull-down text
            // resource and shows the image again without restarting its animation.
            titleView.setText(noMoreText);
            loadingImage.stopAnimation();
            loadingImage.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.pull_down_to_refresh);
            loadingImage.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any animation still set on the image when the footer leaves the window.
        loadingImage.clearAnimation();
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Only stored; it appears on the next release.
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setNoMoreDataText(String noMoreText) {
        this.noMoreText = noMoreText;
    }
}
