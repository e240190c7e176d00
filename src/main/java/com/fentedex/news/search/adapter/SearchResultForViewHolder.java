/*
 * Shows a search result label row with the item's name and sets a SearchResultSeeAllClick built
 * from that item as its click handler.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.search.click.SearchResultSeeAllClick;

import com.fentedex.news.search.data.SearchData;
import com.fentedex.news.search.data.SearchResultTextFor;
import com.transsnet.news.more.gh.R;

import java.util.List;

public final class SearchResultForViewHolder extends BaseViewHolder {

    public TextView nameView;

    public SearchResultForViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_for, parent, false));
    }

    @Override
    public void initViews(View itemView) {
        nameView = itemView.findViewById(R.id.name);
    }

    @Override
    public void onBindData(int position, SearchData data, List allData) {
        // Any SearchData other than SearchResultTextFor throws here; the listener is rebuilt on
        // each bind, so a reused row reports its current item.
        SearchResultTextFor textFor = (SearchResultTextFor) data;
        nameView.setText(textFor.getName());
        itemView.setOnClickListener(new SearchResultSeeAllClick(textFor));
    }
}
