package com.fentedex.news.adapter.holder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.feed.ArticlePresenter;
import app.helper.AppUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.TrendsForYouAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.TrendsForYouData;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.List;

import com.google.android.gms.common.util.CollectionUtils;

/**
 * Binds a trending-topics card: a nested RecyclerView of labels, with a bottom button that either
 * shows the next page or opens the full trending list. bindContent builds fresh paging data from
 * the article's follows and a new adapter, then sets the button's label. The button's click
 * handler, bindContent and updateBottomButton share trendsData. The handler uses it without a null
 * check, so it depends on bindContent having run. Both button paths send a "button_click" report
 * with a different refer value.
 */
public class TrendsForYouViewHolder extends BaseViewHolder<ListArticle> {
    public RecyclerView recyclerView;
    public TrendsForYouAdapter trendsAdapter;
    /**
     * This paging state is replaced on every bindContent. A rebind therefore discards the page the
     * user had moved to.
     */
    public TrendsForYouData trendsData;
    public ViewGroup bottomButton;
    public TextView bottomText;
    public AppCompatImageView bottomIcon;


    public TrendsForYouViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }


    @Override
    public void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        bottomButton = view.findViewById(R.id.btn_bottom);
        bottomText = view.findViewById(R.id.tv_bottom);
        bottomIcon = view.findViewById(R.id.iv_bottom);

        bottomButton.setOnClickListener(v -> {
            // On the last page, the button opens the full list instead of paging further.
            if (trendsData.isLastPage()) {
                UIRouter uiRouter = AppUtils.getService(UIBusService.class);
                // If the UIRouter service cannot be found, nothing opens, but the report below is
                // still sent.
                if (uiRouter != null) {
                    // The language code and the stored country are added as query parameters to
                    // the configured trending-list URL.
                    String targetUrl = UrlConfig.trendingListUrl + "?lang="
                            + CountryManager.getLanguageCode() + "&country=" + CountryManager.getStoredCountry();
                    uiRouter.openUri(Uri.parse(targetUrl), null);
                }
                Report.Builder impressionReportBuilder = new Report.Builder();
                impressionReportBuilder.action = "button_click";
                impressionReportBuilder.refer = "trending_viewall";
                Analytics.reportOrQueue(impressionReportBuilder.build());
            } else {
                if (this.trendsAdapter != null) {
                    // The page is advanced before the adapter copies getCurrentPageData(), so the
                    // adapter receives the labels for the new page. notifyDataSetChanged then
                    // redraws every item.
                    trendsData.setCurrentPage(trendsData.getCurrentPage() + 1);
                    TrendsForYouAdapter adapter = this.trendsAdapter;
                    TrendsForYouData pageData = this.trendsData;
                    adapter.trendsData = pageData;
                    if (pageData != null) {
                        adapter.labels = pageData.getCurrentPageData();
                    }
                    adapter.notifyDataSetChanged();
                    // Once the advanced page is the last one, this switches the button from
                    // "refresh" to "view full trending topics".
                    updateBottomButton();
                }
                Report.Builder impressionReportBuilder = new Report.Builder();
                impressionReportBuilder.action = "button_click";
                impressionReportBuilder.refer = "trending_refresh";
                Analytics.reportOrQueue(impressionReportBuilder.build());
            }
        });
    }

    @Override
    public void bindPayload(int position, @NonNull ArticlePresenter presenter, List<Object> payloads) {
        // CollectionUtils.isEmpty is true for both a null and an empty list. A full bind therefore
        // happens only without payloads; a partial update that carries payloads leaves the card
        // unchanged.
        if(CollectionUtils.isEmpty(payloads)) {
            bindContent();
        }
    }

    @Override
    public void bindContent() {
        ListArticle data = this.data;

        // A new data object and a new adapter are created on every bind rather than updating the
        // old ones.
        this.trendsData = new TrendsForYouData();
        this.trendsData.setFollowLabelData(data.follows);

        this.trendsAdapter = new TrendsForYouAdapter(this.trendsData, this.channelId);
        recyclerView.setAdapter(this.trendsAdapter);
        updateBottomButton();
    }

    /**
     * The label and icon depend only on isLastPage(): an arrow with "view full trending topics" on
     * the last page, and a refresh icon with "refresh" otherwise.
     */
    public final void updateBottomButton(){
        if(this.trendsData.isLastPage()){
            this.bottomText.setText(R.string.view_full_trending_topics);
            this.bottomIcon.setImageResource(R.drawable.svg_arrow_right_bluey_grey_16dp);
        } else {
            this.bottomText.setText(R.string.refresh);
            this.bottomIcon.setImageResource(R.drawable.svg_refresh);
        }
    }

    /**
     * The impression report uses the passed article's sid, the fixed refer "trending" and action
     * "01". It carries no item id or title.
     */
    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle follow) {
        Report.Builder impressionReportBuilder = new Report.Builder();
        impressionReportBuilder.channel = this.channelId;
        impressionReportBuilder.sid = follow.sid;
        impressionReportBuilder.action = "01";
        impressionReportBuilder.refer = "trending";
        return impressionReportBuilder;
    }
}
