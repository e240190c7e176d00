/*
 * Shows a FollowLabelsData row as a nested horizontal-or-vertical RecyclerView. bindContent gives
 * the inner list a new FootballMyTeamAdapter holding this row's labels. bindPayload only asks the
 * existing adapter to redraw.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import app.feed.item.FollowLabelsData;

import com.fentedex.news.adapter.FootballMyTeamAdapter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class MyTeamViewHolder extends BaseViewHolder<FollowLabelsData> {

    public RecyclerView recyclerView;

    public MyTeamViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.ry);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List list) {
        // Redraws from the list the adapter was handed at bind time. If data.labels is replaced by
        // a new list, only bindContent picks it up. Before the first bind there is no adapter, so
        // nothing happens.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindContent() {
        FootballMyTeamAdapter adapter = new FootballMyTeamAdapter(activity, fragment);
        recyclerView.setAdapter(adapter);
        adapter.followLabels = data.labels;
        adapter.notifyDataSetChanged();
    }


}
