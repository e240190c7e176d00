/*
 * Draws a text row in the search suggestion list from a SearchAutoComplete, choosing the icon and
 * delete button by the item's type. Type 0 rows get a history icon and a visible delete button,
 * while types 1, 2 and 11 get a discover icon and no delete button. Type 11 rows also report one
 * exposure event per item, and each row's tap goes to SearchAutoCompleteClickListener with code 1
 * while the delete button uses code 0.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.transsnet.news.more.gh.R;

import java.util.List;

import unnamed.SearchAutoCompleteClickListener;

public final class SearchTextViewHolder extends BaseViewHolder {

    public AppCompatImageView logoView;
    public TextView nameView;
    public AppCompatImageView deleteView;

    public SearchTextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_text, parent, false));
    }

    @Override
    public void initViews(View itemView) {
        logoView = itemView.findViewById(R.id.logo);
        nameView = itemView.findViewById(R.id.tv_name);
        deleteView = itemView.findViewById(R.id.delete);
    }

    @Override
    public void onBindData(int position, SearchData data, List allData) {
        SearchAutoComplete autoComplete = (SearchAutoComplete) data;
        // For a type not listed below, the switch changes no view, so the row keeps what the
        // holder last showed.
        switch (autoComplete.getType()) {
            case 0: {
                // history entries can be deleted
                nameView.setText(autoComplete.getName());
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new SearchAutoCompleteClickListener(0, autoComplete));
                logoView.setImageResource(R.drawable.ic_hist);
                break;
            }
            case 1:
            case 2:
            case 11: {
                nameView.setText(autoComplete.getName());
                deleteView.setVisibility(View.GONE);
                logoView.setImageResource(R.drawable.ic_discover_grey_16dp);
                break;
            }

        }
        // report the first exposure of a hot search entry
        if (autoComplete.getType()==11 && !autoComplete.isExposure()) {
            autoComplete.setExposure(true);
            Report.Builder builder = new Report.Builder();
            String id = autoComplete.getId();
            // Falls back to the name as item id when the entry has no id.
            builder.itemId = id == null ? autoComplete.getName() : id;
            builder.action = "01";
            builder.refer = "hot_search";
            Analytics.reportOrQueue(builder.build());
        }
        // Code 1 here and code 0 on the delete button let the same listener class tell the two
        // taps apart.
        itemView.setOnClickListener(new SearchAutoCompleteClickListener(1, autoComplete));
    }

}
