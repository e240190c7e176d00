/*
 * Shows a horizontal, page-snapping strip of headline articles, plus a "more" text and icon that
 * open HeadlineActivity for the data provider's channel. initView looks up the views. The first
 * bindContent builds the adapter, the horizontal layout manager and the StartPagerSnapHelper.
 * Later binds only copy the holder's channelId and the bean's headlines into that same adapter and
 * redraw it. onClick also reports a read-more action. The action is tagged "football_tab" when the
 * holder sits in a FootballTabFragment and with the holder's channelId otherwise.
 */
package com.fentedex.news.adapter.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.ads.ChannelManager;
import app.feed.ArticlePresenter;

import com.fentedex.news.activity.HeadlineActivity;
import com.fentedex.news.adapter.HeadlineHorizontalAdapter;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.widget.StartPagerSnapHelper;
import com.fentedex.news.fragment.FootballTabFragment;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class HeadLineBigPicViewHolder extends BaseViewHolder<HeadlineBean> implements View.OnClickListener {

    public View rootView;
    public TextView moreText;
    public ImageView moreIcon;
    public HeadlineHorizontalAdapter headlineAdapter;
    public RecyclerView headlineList;

    public HeadLineBigPicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        rootView = view;
        moreText = view.findViewById(R.id.tv_more);
        moreIcon = view.findViewById(R.id.iv_more);
        headlineList = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void bindContent() {
        // Both views share this holder as their listener, so onClick tells them apart by view id.
        moreText.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        // The setup runs once per holder. A second snap helper attached to the same RecyclerView
        // would find an OnFlingListener already set and throw IllegalStateException.
        if (headlineAdapter == null) {
            headlineAdapter = new HeadlineHorizontalAdapter(activity, fragment);
            String adapterChannelId = channelId;
            List<ListArticle> adapterArticles = data.headlines;
            headlineAdapter.channelId = adapterChannelId;
            headlineAdapter.articles = adapterArticles;
            headlineAdapter.notifyDataSetChanged();

            headlineList.setAdapter(headlineAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headlineList.setLayoutManager(linearLayoutManager);
            StartPagerSnapHelper snapHelper = new StartPagerSnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(headlineList);
        } else {
            String adapterChannelId = channelId;
            List<ListArticle> adapterArticles = data.headlines;
            headlineAdapter.channelId = adapterChannelId;
            headlineAdapter.articles = adapterArticles;
            headlineAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void bindPayload(int pos, ArticlePresenter articlePresenter, List<Object> list) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two "more" views lead anywhere; any other id does nothing.
        if (id == R.id.iv_more || id == R.id.tv_more) {
            // The channel id and name come from dataProvider here, while the report below uses the
            // holder's own channelId field.
            HeadlineActivity.start(activity, dataProvider.getChannelId(), ChannelManager.getChannelName(dataProvider.getChannelId()));
            if (fragment instanceof FootballTabFragment) {
                Analytics.reportNewsAction("football_tab", null, "0", "headline_read_more", "headline");
            } else {
                Analytics.reportNewsAction(channelId, null, "0", "headline_read_more", "headline");
            }
        }
    }
}
