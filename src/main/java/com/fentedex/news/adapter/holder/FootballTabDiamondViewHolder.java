/*
 * Fills an inner RecyclerView with the bound item's follow labels by giving them to a
 * FootballTabDiamondAdapter. initView must run before bindContent, because bindContent reads
 * recyclerView. Payload binds change nothing.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import app.feed.item.RecommendLabelListData;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FootballTabDiamondAdapter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class FootballTabDiamondViewHolder extends BaseViewHolder<RecommendLabelListData> {

    public RecyclerView recyclerView;

    public FootballTabDiamondViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment context, @NonNull View view) {
        super(activity, context, view);
    }

    @Override
    public void bindContent() {
        // A new adapter is created and attached on every bind. Labels from whatever item this
        // recycled holder showed before therefore never carry over.
        FootballTabDiamondAdapter adapter = new FootballTabDiamondAdapter(fragment,activity);
        recyclerView.setAdapter(adapter);
        List<FollowLabelData> labels = data.labels;
        // The list is cleared and then refilled, so the adapter holds exactly the bound item's
        // labels, in their order.
        adapter.followLabels.clear();
        adapter.followLabels.addAll(labels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.ry);
    }

    @Override
    public void bindPayload(int pos, ArticlePresenter articlePresenter, List list) {

    }
}
