package app.lannetro.detail;

import android.view.View;

import app.analytics.Analytics;

import com.fentedex.news.explore.LannetroActivity;

public class LannetroMoreClickListener implements View.OnClickListener {
    public final LannetroFeedViewHolder2 holder;

    public LannetroMoreClickListener(LannetroFeedViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The click is reported under the holder's pageName before LannetroActivity opens from the
        // item view's context.
        Analytics.reportNewsAction(holder.pageName, null, "1",
                "button_click", "lannetro_feed_more");
        LannetroActivity.start(holder.itemView.getContext());
    }
}
