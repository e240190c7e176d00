package com.fentedex.news.explore.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.explore.model.ExploreModel;

import java.util.ArrayList;
import java.util.List;

import shared.app.news.explore.ExploreTab;
import shared.app.news.explore.consumer.ExploreFeedConsumer;
import shared.app.news.explore.contract.TabSelectable;

/**
 * Holds the explore grid: the explore entries, then a header and the follow labels loaded page by
 * page. The last label is the paging cursor.
 */
public class ExplorePresenter extends BasePresenter<ExploreModel, TabSelectable> {
    /** Header row above the follow labels. */
    public static final String LABELS_HEADER = "labels_header";

    public final List<Object> items = new ArrayList<>();
    public final List<ExploreTab> tabs = new ArrayList<>();
    public final List<FollowLabelData> labels = new ArrayList<>();
    public FollowLabelData lastLabel;
    public long lastRefreshTime;
    public RecyclerView.Adapter<?> adapter;

    /** Reloads the first page of labels and notes the time for the 20-minute stale check. */
    public void refresh() {
        lastRefreshTime = System.currentTimeMillis();
        model.loadFeed().subscribe(new ExploreFeedConsumer(this));
    }

    public void setTabs(List<ExploreTab> list) {
        tabs.clear();
        tabs.addAll(list);
        rebuild();
    }

    /** A first page replaces the labels, a later page is appended. */
    public void setLabels(List<FollowLabelData> list, boolean append) {
        if (!append) {
            labels.clear();
        }
        labels.addAll(list);
        lastLabel = labels.isEmpty() ? null : labels.get(labels.size() - 1);
        rebuild();
    }

    private void rebuild() {
        items.clear();
        items.addAll(tabs);
        if (!labels.isEmpty()) {
            items.add(LABELS_HEADER);
            items.addAll(labels);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
