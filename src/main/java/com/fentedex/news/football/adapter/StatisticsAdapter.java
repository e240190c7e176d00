/*
 * Shows each match statistic as one plain text row, using the item's String.valueOf text in a
 * padded TextView. The list is kept by reference, so whoever owns it must call a notify method
 * after changing it.
 */
package com.fentedex.news.football.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Statistics rows of a match (TimelineStatisticsObserver), one per item in the server's order.
 */
public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Object> statistics;

    public StatisticsAdapter(List<Object> statistics) {
        this.statistics = statistics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        // All rows share one view type, so any holder can be rebound to any position.
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(statistics.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return statistics == null ? 0 : statistics.size();
    }
}
