/*
 * Runs on the next layout pass of the detail screen and makes the app bar content at least as tall
 * as the title bar. It unregisters itself right away, then reads the title bar's measured height.
 * That height, clamped between zero and the screen height, becomes the minimum height of the app
 * bar content.
 */
package app.listening.ui;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.math.MathUtils;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.listening.activity.PodcastDetailActivity;

import app.helper.AppUtils;

public final class TitleBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PodcastDetailActivity activity;

    public TitleBarLayoutListener(PodcastDetailActivity podcastDetailActivity) {
        this.activity = podcastDetailActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        LinearLayout linearLayout = (LinearLayout) this.activity.findCachedView(ViewIds.titleBar);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "titleBar");
        ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
        // Removing itself first makes this a one-shot callback; otherwise it would run on every
        // later layout pass and set the minimum height again each time.
        viewTreeObserver.removeOnGlobalLayoutListener(this);
        LinearLayout linearLayout2 = (LinearLayout) this.activity.findCachedView(ViewIds.titleBar);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "titleBar");
        int height = linearLayout2.getHeight();
        FrameLayout frameLayout = (FrameLayout) this.activity.findCachedView(ViewIds.frameLayout);
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "frameLayout");
        LinearLayout linearLayout3 = (LinearLayout) this.activity.findCachedView(ViewIds.appbarContent);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "appbarContent");
        // The clamp caps the value at the screen height: a title bar shorter than the screen is
        // used as is, and a taller one is cut to the screen height.
        linearLayout3.setMinimumHeight(MathUtils.clamp(height, 0, AppUtils.getScreenHeight(frameLayout.getContext())));
    }
}
