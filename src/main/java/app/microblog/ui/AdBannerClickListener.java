/*
 * Click handler for the detail-page ad banner that opens the ad's link through the UI router and
 * logs a button_click event.
 */
package app.microblog.ui;

import android.view.View;

import app.analytics.Analytics;
import app.helper.AppUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.UserCenterAdData;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

public class AdBannerClickListener implements View.OnClickListener {

    public final UserCenterAdData adData;

    public AdBannerClickListener(AdResponseObserver adResponseObserver, UserCenterAdData data) {
        this.adData = data;
    }

    @Override
    public void onClick(View v) {
        UIRouter service = AppUtils.getService(UIBusService.class);
        // Without a router service nothing opens and no click is reported; the report uses the
        // link URL as its item id.
        if (service != null) {
            service.openUri(adData.linkUrl, null);

            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.refer = "microblog_detail_banner";
            builder.itemId = adData.linkUrl;
            Analytics.reportOrQueue(builder.build());
        }
    }
}
