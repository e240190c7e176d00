/*
 * Shows a row of follow recommendations carried by a ListArticle: a title, a nested list of labels
 * in FollowRecommendListAdapter, and a More button. The vertical flag, fixed at construction,
 * picks the list orientation, the adapter's layout mode and the row background. A FollowLabelData
 * payload refreshes just that label. When the adapter reports it has run empty, dataProvider is
 * asked to remove the whole row at its current adapter position.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.feed.ArticlePresenter;
import app.helper.AppUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.FollowRecommendListActivity;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class FollowRecommendListViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;
    public RecyclerView labelRecycler;
    public TextView moreButton;

    public FollowRecommendListAdapter labelAdapter;
    public boolean vertical;

    public FollowRecommendListViewHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView,
            boolean vertical) {
        super(activity, fragment, itemView);
        this.vertical = vertical;
        // labelRecycler is assigned in initView, so it is non-null here only if that has already
        // run. Otherwise this constructor sets no layout manager.
        if (labelRecycler != null) {
            labelRecycler.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        }
        // White background for the vertical layout, pale grey for the horizontal one.
        itemView.setBackgroundColor(BaseApplication.getContext().getResources().getColor(vertical ? R.color.white : R.color.pale_grey));
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleText = itemView.findViewById(R.id.textView);
        moreButton = itemView.findViewById(R.id.tv_recommend_more);
        labelRecycler = itemView.findViewById(R.id.ry_recommend);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        // Only the first payload is examined, and an empty payload list does nothing. The
        // payload's index in the data's label list picks the adapter item, and the payload is
        // passed on for the adapter's own partial bind. Any exception, such as from a null list or
        // adapter, is swallowed and the row stays as it was.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if (payload instanceof FollowLabelData) {
                FollowRecommendListData recommendListData = data != null ? data.recommendListData : null;
                if (recommendListData != null) {
                    try {
                        labelAdapter.notifyItemChanged(recommendListData.getFollowLabelData().indexOf(payload), payload);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void bindContent() {
        FollowRecommendListData recommendListData = data != null ? data.recommendListData : null;
        if (recommendListData == null) {
            return;
        }
        // A non-empty showTitle wins. Otherwise the recommended_for_you string is used.
        if (data != null && !TextUtils.isEmpty(data.showTitle)) {
            titleText.setText(data.showTitle);
        } else {
            titleText.setText(itemView.getContext().getString(R.string.recommended_for_you));
        }

        FollowRecommendListData finalRecommendListData = recommendListData;
        // The button prefers the data's shortLink, opened through the UIRouter service when the
        // lookup returns one. Without a shortLink, it opens the list screen for the follow id. If
        // the lookup returns null, nothing opens. The more_btn_click event is reported in every
        // case, with the refer suffixed _recommended.
        moreButton.setOnClickListener(v -> {
            if (data != null && !TextUtils.isEmpty(data.shortLink)) {
                UIRouter uiRouter = AppUtils.getService(UIBusService.class);
                if (uiRouter != null) {
                    uiRouter.openUri(data.shortLink, null);
                }
            } else {
                FollowRecommendListActivity.start(itemView.getContext(), finalRecommendListData.getFollowId());
            }
            Report.Builder builder = new Report.Builder();
            builder.action = "more_btn_click";
            builder.refer = getRefer() + "_recommended";
            builder.itemId = data != null ? data.shortLink : null;
            Analytics.reportOrQueue(builder.build());
        });
        // A fresh adapter is built on every full bind, using the same suffixed refer and the row's
        // orientation flag.
        labelAdapter = new FollowRecommendListAdapter(true, getRefer() + "_recommended", vertical);
        labelRecycler.setAdapter(labelAdapter);
        labelAdapter.setFollowList(recommendListData.getFollowLabelData());
        labelAdapter.listener = new FollowRecommendListAdapter.FollowChangeListener() {
            @Override
            public void onRemoved(FollowLabelData followLabelData) {

            }

            @Override
            public void onEmpty() {
                // Once the last label is gone, this row is removed from the outer list at its
                // current adapter position.
                dataProvider.notifyItemRemoved(getAdapterPosition(), data);
            }
        };
    }

    @Override
    public void onClick(View v) {

    }
}
