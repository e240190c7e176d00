package com.fentedex.news.search.repository.reddit.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row of a paged search list: bind shows an item (payloads name a partial change), recycle drops
 * what the row holds when it leaves the screen.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, List<?> payloads);

    public abstract void recycle();
}
