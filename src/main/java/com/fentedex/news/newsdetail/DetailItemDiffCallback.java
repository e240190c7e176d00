package com.fentedex.news.newsdetail;

import androidx.recyclerview.widget.DiffUtil;

import app.newsdetail.callback.NewsDetailItem;

import java.util.List;
import java.util.Objects;

/**
 * Compares two snapshots of the detail page's rows: a row stays the same row while its type and
 * data stay; its contents change when it is (un)selected too.
 */
public class DetailItemDiffCallback extends DiffUtil.Callback {
    public final List<NewsDetailItem> oldList;
    public final List<NewsDetailItem> newList;

    public DetailItemDiffCallback(List<NewsDetailItem> oldList, List<NewsDetailItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        NewsDetailItem oldItem = oldList.get(oldItemPosition);
        NewsDetailItem newItem = newList.get(newItemPosition);
        return oldItem.type == newItem.type && Objects.equals(oldItem.data, newItem.data);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
