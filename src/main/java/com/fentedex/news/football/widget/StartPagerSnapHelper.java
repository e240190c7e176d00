package com.fentedex.news.football.widget;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps one page per fling like PagerSnapHelper, but lines the page up with the list's start edge
 * (Gravity.START) or end edge (Gravity.END) instead of its centre.
 */
public class StartPagerSnapHelper extends PagerSnapHelper {
    public final int gravity;
    private OrientationHelper helper;

    public StartPagerSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
        }
        return helper;
    }

    private boolean atEnd() {
        return gravity == Gravity.END || gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper h = helper(layoutManager);
        int distance = atEnd()
                ? h.getDecoratedEnd(targetView) - h.getEndAfterPadding()
                : h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        boolean end = atEnd();
        int position = end ? lm.findLastVisibleItemPosition() : lm.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the far end of the list the last (first) page stays where it is.
        if (end ? lm.findFirstCompletelyVisibleItemPosition() == 0
                : lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View child = lm.findViewByPosition(position);
        OrientationHelper h = helper(layoutManager);
        // The partly shown page snaps in when more than half of it shows, else the next one does.
        int shown = end ? h.getEndAfterPadding() - h.getDecoratedStart(child) : h.getDecoratedEnd(child) - h.getStartAfterPadding();
        if (shown * 2 >= h.getDecoratedMeasurement(child)) {
            return child;
        }
        return lm.findViewByPosition(end ? position - 1 : position + 1);
    }
}
