/*
 * Keeps the video view's height tied to the visible part of the detail screen's app bar as it
 * scrolls.
 */
package app.video.detail.ui;

import android.view.ViewGroup;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.video.ui.VideoDetailActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.news.player.widget.BaseVideoView;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final VideoDetailActivity activity;

    public AppBarOffsetListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        BaseVideoView videoView = (BaseVideoView) activity.findViewById(ViewIds.videoView);
        Intrinsics.checkNotNullExpressionValue(videoView, "videoView");
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        AppBarLayout appBarLayout2 = (AppBarLayout) activity.findViewById(ViewIds.appbar_layout);
        Intrinsics.checkNotNullExpressionValue(appBarLayout2, "appbar_layout");
        // The offset is 0 when the app bar is fully expanded and negative as it collapses. An app
        // bar 600 px tall at offset -200 gives the video a height of 400.
        int i2 = i + appBarLayout2.getHeight();
        // Layout params are reassigned only when the height actually changes, so repeated
        // callbacks with the same offset trigger no relayout.
        if (layoutParams.height != i2) {
            layoutParams.height = i2;
            BaseVideoView videoView2 = (BaseVideoView) activity.findViewById(ViewIds.videoView);
            Intrinsics.checkNotNullExpressionValue(videoView2, "videoView");
            videoView2.setLayoutParams(layoutParams);
        }
    }
}
