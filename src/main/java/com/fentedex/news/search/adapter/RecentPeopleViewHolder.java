/*
 * One search row that embeds a horizontal-style nested list of recent people, backed by its own
 * RecentPeopleAdapter. A full bind attaches the adapter and submits the people. A payload bind,
 * such as the history_change rebind from SearchAdapter, only submits, so the nested list diffs in
 * place. Each submit passes a new ArrayList because ListAdapter ignores a list instance it already
 * holds.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.search.data.RecentSearchPeople;
import com.fentedex.news.widget.FollowListRecyclerView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public final class RecentPeopleViewHolder
    extends BaseViewHolder<RecentSearchPeople> {

    private static final View inflateView(@NonNull ViewGroup parent) {
        View inflate =
            LayoutInflater.from(parent.getContext())
                .inflate(
                    R.layout.item_recent_search_people
                    , parent, false)
            ;
        return inflate;
    }

    public RecentPeopleViewHolder(@NonNull ViewGroup parent) {
        super(inflateView(parent));
    }

    public FollowListRecyclerView peopleList;
    /**
     * This initializer runs after initViews, which leaves it untouched, so the adapter survives
     * construction.
     */
    public RecentPeopleAdapter peopleAdapter = new RecentPeopleAdapter();

    @Override
    public void initViews(@NonNull View itemView) {
        peopleList = (FollowListRecyclerView) itemView.findViewById(R.id.ry_people);
    }

    @Override
    public void onBindData(int position, RecentSearchPeople item, @Nullable List<? extends Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            peopleAdapter.submitList(new ArrayList(item.peoples));
        } else {
            RecyclerView peopleList = this.peopleList;
            peopleList.setAdapter(peopleAdapter);
            peopleAdapter.submitList(new ArrayList(item.peoples));
        }
    }

}
