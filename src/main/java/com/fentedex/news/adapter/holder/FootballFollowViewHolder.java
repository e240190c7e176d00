/*
 * Shows a nested list of football follow labels taken from FollowLabelListData. Each bind builds a
 * new FootballFollowAdapter from the inherited fragment, activity and channelId, then copies the
 * labels into it. Payload updates are ignored.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import app.feed.item.FollowLabelListData;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FootballFollowAdapter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class FootballFollowViewHolder extends BaseViewHolder<FollowLabelListData>{

    public RecyclerView listRecycler;

    public FootballFollowViewHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView
    ) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        listRecycler = itemView.findViewById(R.id.ry);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
    }

    @Override
    public void bindContent() {
        FootballFollowAdapter adapter = new FootballFollowAdapter(fragment, activity, channelId);
        listRecycler.setAdapter(adapter);
        List<FollowLabelData> dataList = data.labels;
        // Clearing first means no labels from an earlier bind remain. The labels are copied into
        // the adapter's own list rather than shared with data.
        adapter.followLabels.clear();
        adapter.followLabels.addAll(dataList);
        adapter.notifyDataSetChanged();
    }
}
