package shared.app.news.widget.exposure.report;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.report.exposure.view.ViewReportable;

/**
 * Marks the reportable rows of a list exposed while more than half of them is on screen, checked
 * when the list comes to rest and once after it is first laid out.
 */
public class ExposureTracker {
    public void track(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    check(view);
                }
            }
        });
        recyclerView.post(() -> check(recyclerView));
    }

    public void check(RecyclerView recyclerView) {
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ViewReportable) {
                boolean visible = child.getLocalVisibleRect(rect) && rect.height() * 2 > child.getHeight();
                ((ViewReportable) child).setExposed(visible);
            }
        }
    }
}
