/*
 * Fades in the podcast detail title bar and logs which recommended podcasts are on screen, each
 * time the app bar's offset changes. The offset, measured against the height of the constraint
 * layout, sets the alpha of the title bar background. Then each visible child of the
 * recommendation list that carries a PodcastData tag is reported once. A Boolean view tag marks
 * each reported child, so later offset changes skip it.
 */
package app.listening.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.gh.R;

import app.analytics.Analytics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PodcastDetailActivity activity;

    public AppBarOffsetListener(PodcastDetailActivity podcastDetailActivity) {
        this.activity = podcastDetailActivity;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener, com.google.android.material.appbar.AppBarLayout.BaseOnOffsetChangedListener
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ViewIds.constraintLayout);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "constraintLayout");
        // The offset is zero or negative as the bar collapses, so -i over the layout height is the
        // share scrolled; e.g. offset -150 on a 300-pixel layout gives 0.5 × 255 = 127. A zero
        // height makes the float division NaN or infinite, which the int cast and the clamp bring
        // back into 0 to 255.
        int abs = (int) ((((float) (-i)) / ((float) constraintLayout.getHeight())) * ((float) 255));
        ((LinearLayout) this.activity.findCachedView(ViewIds.titleBar)).setBackgroundColor(Color.argb(MathUtils.clamp(abs, 0, 255), 75, 56, 51));
        // The same Rect is reused as the output of getLocalVisibleRect for every child.
        Rect rect = new Rect();
        int i2 = R.id.list_recommend_report_status;
        PodcastDetailActivity activity = this.activity;
        RecyclerView recyclerView = (RecyclerView) this.activity.findCachedView(ViewIds.recommendRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recommendRecyclerView");
        // Report each visible recommended podcast once
        for (int i3 = 0; i3 < recyclerView.getChildCount(); i3++) {
            View childAt = ((RecyclerView) activity.findCachedView(ViewIds.recommendRecyclerView)).getChildAt(i3);
            // getLocalVisibleRect returns true only when some part of the child is on screen, so
            // rows scrolled out of view are not reported.
            if (childAt != null && childAt.getLocalVisibleRect(rect)) {
                Object tag = childAt.getTag();
                if (!(tag instanceof PodcastData)) {
                    tag = null;
                }
                PodcastData podcastData = (PodcastData) tag;
                if (podcastData != null) {
                    Object tag2 = childAt.getTag(i2);
                    // A child that has no marker yet counts as not reported.
                    if (tag2 == null) {
                        tag2 = false;
                    }
                    boolean z2 = tag2 instanceof Boolean;
                    // A marker that is not a Boolean also counts as not reported, so only a stored
                    // true skips the child.
                    if (z2 ? !((Boolean) tag2).booleanValue() : true) {
                        Report.Builder builder = new Report.Builder();
                        builder.itemId = podcastData.getId();
                        builder.sourceType = "5";
                        builder.action = "01";
                        builder.refer = "recommend_list";
                        Analytics.reportOrQueue(builder.build());
                        // The marker is set only after the report is queued, and it stays on the
                        // view, so later offset changes on the same child do not report it again.
                        childAt.setTag(i2, Boolean.valueOf(true));
                    }
                }
            }
        }
    }
}
