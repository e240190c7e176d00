/*
 * Header row of the recent-search section. Binding only attaches the shared ClearHistoryClick
 * instance to the view-all control. The title text stays as inflated, and the same listener object
 * serves every bind.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.search.click.ClearHistoryClick;

import com.fentedex.news.search.data.RecentSearchTitle;
import com.transsnet.news.more.gh.R;

import java.util.List;

public final class RecentTitleViewHolder extends BaseViewHolder<RecentSearchTitle> {

    private static View inflateView(@NonNull ViewGroup parent) {
        View inflate =
            LayoutInflater.from(parent.getContext())
                .inflate(
                    R.layout.item_recent_search_title
                    , parent, false
                );
        return inflate;
    }

    public TextView titleView;
    public TextView viewAllContainer;

    public RecentTitleViewHolder(@NonNull ViewGroup parent) {
        super(inflateView(parent));
    }

    @Override
    public void initViews(@NonNull View itemView) {
        // Both casts require these ids to be TextViews in item_recent_search_title.
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        viewAllContainer = (TextView) itemView.findViewById(R.id.view_all_container);
    }

    @Override
    public void onBindData(int position, RecentSearchTitle item, @Nullable List<? extends Object> payloads) {
        TextView viewAllContainer = this.viewAllContainer;
        viewAllContainer.setOnClickListener(ClearHistoryClick.INSTANCE);
    }

}
