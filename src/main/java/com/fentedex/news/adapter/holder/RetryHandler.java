package com.fentedex.news.adapter.holder;

import com.fentedex.news.widget.ListLoadingMoreNew;

/**
 * The retry of the load-more footer: a tap on its error text asks the holder's presenter to load
 * more again.
 */
public class RetryHandler implements ListLoadingMoreNew.RetryListener {

    public final LoadingViewHolder viewHolder;

    public RetryHandler(LoadingViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
