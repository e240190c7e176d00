/*
 * Shows a featured-topics row: a nested list of follow labels from FeaturedTopicsData, and a View
 * all link that returns to MainActivity on the topic channel. Each full bind replaces the adapter
 * and the click handler. Partial updates with payloads are ignored unless CollectionUtils.isEmpty
 * accepts them.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;

import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.FeaturedTopicsAdapter;
import com.fentedex.news.data.FeaturedTopicsData;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class FeaturedTopicsViewHolder extends BaseViewHolder<FeaturedTopicsData>{

    public ViewGroup viewAllContainer;
    public RecyclerView recommendRecycler;

    public FeaturedTopicsAdapter topicsAdapter;

    public FeaturedTopicsViewHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView
    ) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        viewAllContainer = itemView.findViewById(R.id.view_all_container);
        recommendRecycler = itemView.findViewById(R.id.ry_recommend);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        // A partial update triggers a full rebind only when CollectionUtils.isEmpty accepts the payloads.
        if (CollectionUtils.isEmpty(payloads)) {
            bindContent();
        }
    }

    @Override
    public void bindContent() {
        // The link reopens MainActivity with navigation item 1 and the topic channel.
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task instead of stacking a new instance on top.
        viewAllContainer.setOnClickListener(v->{
            Intent intent  = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "topic");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });

        // The adapter is attached before its labels are assigned. notifyDataSetChanged then makes
        // it draw them. data must be non-null here, since it is read without a check.
        topicsAdapter = new FeaturedTopicsAdapter();
        recommendRecycler.setAdapter(topicsAdapter);
        topicsAdapter.followLabels = data.getFollowLabelData();
        topicsAdapter.notifyDataSetChanged();
    }
}
