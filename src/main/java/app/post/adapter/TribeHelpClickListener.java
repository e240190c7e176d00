/*
 * On click, reports a button_click event with refer post_tribe_why. If a UIRouter service is
 * available, it then hides the keyboard of the post's content editor, dismisses the tip popup and
 * opens the tribe_help page on the API domain for the current country code and language code.
 */
package app.post.adapter;

import android.view.View;

import app.analytics.Analytics;
import app.config.UrlConfig;
import app.country.CountryInfo;
import app.country.CountryManager;
import app.helper.AppUtils;

import com.fentedex.common.report.Report;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.news.publication.ui.BasePostActivity;
import com.news.publication.widget.MentionEditText;

public final class TribeHelpClickListener implements View.OnClickListener {
    public final BasePostActivity activity;

    public TribeHelpClickListener(BasePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "post_tribe_why";
        // The report is sent even when no router is found.
        Analytics.reportOrQueue(builder.build());
        UIRouter router = AppUtils.getService(UIBusService.class);
        if (router != null) {
            MentionEditText contentEditText = activity.contentEditText;
            AppUtils.hideKeyboard(contentEditText);
            activity.dismissTipPopup();
            CountryInfo country = CountryManager.getCurrentCountry();
            // Without a current country, the keyboard and popup are already closed but no page
            // opens.
            if (country != null) {
                router.openUri("http://" + UrlConfig.apiDomain + "/tribe_help?country=" + country.countryCode + "&lang=" + CountryManager.getLanguageCode(), null);
            }
        }
    }
}
