package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the saved and history lists; it binds the list entry at a position itself.
 */
public abstract class SaveOrHistoryViewHolder extends RecyclerView.ViewHolder {

    public SaveOrHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindItem(int position);
}
