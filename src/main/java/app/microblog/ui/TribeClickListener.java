/*
 * Click handler that opens a tribe's home page from the detail fragment and then logs an
 * open_tribe_page event.
 */
package app.microblog.ui;

import android.view.View;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;

public class TribeClickListener implements View.OnClickListener {

    public final MicroBlogDetailFragment fragment;
    public final TribeInfo tribeInfo;

    public TribeClickListener(MicroBlogDetailFragment fragment, TribeInfo tribeInfo) {
        this.fragment = fragment;
        this.tribeInfo = tribeInfo;
    }

    @Override
    public void onClick(View v) {
        // The report is built only after the launch call returns; both use tribeInfo.id.
        TribeHomePageActivity.launch(fragment.getContext(), tribeInfo.id);

        Report.Builder builder = new Report.Builder();
        builder.itemId = tribeInfo.id;
        builder.sourceType = "11";
        builder.action = "open_tribe_page";
        builder.refer = "microblog_detail";
        Analytics.reportOrQueue(builder.build());
    }
}
