/*
 * Reacts to app bar scrolling on the detail activity: toggles swipe in new push mode and pauses or
 * resumes the fragment's video as the header collapses.
 */
package app.microblog.ui;

import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final MicroBlogDetailActivity activity;

    public AppBarOffsetListener(MicroBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (activity.detailFragment == null) {
            return;
        }
        // verticalOffset runs from 0 down to minus the scroll range, so radio is 0 when expanded
        // and 1 when collapsed; a zero range gives 0 instead of dividing by zero. Example: range
        // 400, offset -360 gives 0.9, which pauses video.
        float radio = appBarLayout.getTotalScrollRange() == 0 ? 0f : -verticalOffset * 1.0f / appBarLayout.getTotalScrollRange();
        if (activity.isPush) {
            if (activity.newPushMode) {
                // Swipe stays on only while the bar is fully expanded.
                if (radio == 0) {
                    activity.setSwipeEnabled(true);
                } else {
                    activity.setSwipeEnabled(false);
                }
            }
        }
        if (radio > 0.8f) {
            activity.detailFragment.isVisibleToUser = false;
            activity.detailFragment.pauseVideoPlayback();
        } else {
            activity.detailFragment.isVisibleToUser = true;
            activity.detailFragment.resumeVideoPlayback();
        }
    }
}
