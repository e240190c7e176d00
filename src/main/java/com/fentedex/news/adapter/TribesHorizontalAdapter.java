/*
 * Inflates the trends item layout into TribeViewHolder rows; onBindViewHolder and the holder's
 * onClick leave rows unchanged.
 */
package com.fentedex.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.IntentFactory;

import com.transsnet.news.more.gh.R;

public class TribesHorizontalAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        throw null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reuses the same item layout as TrendsForYouAdapter.
        View view = IntentFactory.inflate(parent, R.layout.layout_trends_for_you_item, parent,false);
        return new TribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TribeViewHolder viewHolder = (TribeViewHolder) holder;
    }

    public class TribeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TribeViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
