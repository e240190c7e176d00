package app.feed.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.report.exposure.view.ViewReportable;

/**
 * Tells the feed cards on screen that they were seen: every card that reports its exposure
 * (ViewReportable) and shows at least half its height is exposed, each time the list comes to rest
 * and whenever the list asks.
 */
public class ExposureTracker extends RecyclerView.OnScrollListener {

    public void bind(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(this);
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkExposure(recyclerView);
        }
    }

    public void checkExposure(RecyclerView recyclerView) {
        checkExposure(recyclerView, true);
    }

    /**
     * @param halfVisible true to expose only cards at least half shown, false for any card with a
     *                    part on screen
     */
    public void checkExposure(RecyclerView recyclerView, boolean halfVisible) {
        if (recyclerView == null) {
            return;
        }
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (!(child instanceof ViewReportable) || !child.getLocalVisibleRect(rect)) {
                continue;
            }
            if (!halfVisible || rect.height() * 2 >= child.getHeight()) {
                ((ViewReportable) child).onExposed();
            }
        }
    }
}
