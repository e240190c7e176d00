/*
 * Shows the competitions from AppConfig.followLabels as tappable text rows, each opening that
 * competition's page by its id. On first view it requests the competition config and hands this
 * fragment to the callback; when dataLoaded is already true it lists the cached labels straight
 * away. showFollowLabels copies the shared AppConfig list into the fragment's own labels, redraws,
 * and switches the state layout to content.
 */
package com.fentedex.news.football.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppConfig;
import app.football.list.MatchFilterCallback;
import app.network.ServiceFactory;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.net.FootballApiService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The competitions to pick from (AppConfig.followLabels, loaded once from the server config by
 * MatchFilterCallback); a tap opens that competition's page.
 */
public class MatchFilterFragment extends Fragment {
    /**
     * When true, onViewCreated skips the request and shows AppConfig.followLabels directly.
     */
    public boolean dataLoaded;
    public StateManager stateManager;
    /**
     * The adapter's own copy, so later changes to AppConfig.followLabels appear only after
     * showFollowLabels runs again.
     */
    public final List<FollowLabelData> labels = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /** Lists the competitions now in AppConfig.followLabels. */
    public static void showFollowLabels(MatchFilterFragment fragment) {
        fragment.labels.clear();
        fragment.labels.addAll(AppConfig.followLabels);
        // The adapter and state manager exist only after onCreateView, so before then the labels
        // are still copied but nothing is redrawn.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.stateManager != null) {
            fragment.stateManager.showContent();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The layout's root view must be a TextView, since binding casts itemView to one.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_teams_tab, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FollowLabelData label = labels.get(position);
                ((TextView) holder.itemView).setText(label.getDisplayName());
                // The label is captured at each bind, so a recycled row opens the competition it
                // currently shows.
                holder.itemView.setOnClickListener(v -> LeagueFollowLableActivity.start(v.getContext(), label.id));
            }

            @Override
            public int getItemCount() {
                return labels.size();
            }
        };
        list.setAdapter(adapter);
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.holders.add(new LoadingHolder());
        builder.holders.add(new EmptyStateNoAction(R.string.empty_matches));
        builder.holders.add(new OopsState(R.drawable.football));
        builder.defaultHolder = LoadingHolder.class;
        // Retry shows loading again and repeats the request; the lambda reads stateManager only
        // when it runs.
        stateManager = builder.build().attach(list, view -> {
            stateManager.showLoading();
            loadLabels();
        });
        return stateManager.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dataLoaded) {
            showFollowLabels(this);
        } else {
            loadLabels();
        }
    }

    /**
     * The request is enqueued asynchronously; this method does not itself change dataLoaded or the
     * state layout.
     */
    public void loadLabels() {
        ServiceFactory.create(FootballApiService.class).competitionConfig(FootballApiService.COMPETITION_CONFIG_QUERY)
                .enqueue(new MatchFilterCallback(this));
    }
}
