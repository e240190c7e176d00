/*
 * Base for the search-list view holders. The constructor calls initViews at once, so views are
 * found before any bind. Because this runs inside the super constructor, a subclass field assigned
 * in initViews must have no initializer, or the initializer would overwrite it afterward. bindItem
 * stores the item and forwards it to onBindData.
 */
package com.fentedex.news.search.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.search.data.SearchData;

import java.util.List;

public abstract class BaseViewHolder<T extends SearchData> extends RecyclerView.ViewHolder {

    public T item;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        initViews(itemView);
    }

    /**
     * A null item returns without binding. An empty payload list is passed on as null, so
     * subclasses can treat null as a full bind.
     */
    public final void bindItem(int position, SearchData _data, List<? extends Object> payloads) {
        SearchData searchData = _data;
        if (!(searchData instanceof SearchData)) {
            searchData = null;
        }
        item = (T) searchData;
        if (item == null) return;

        if (payloads != null && !payloads.isEmpty()) {
            T data = item;
            onBindData(position, data, payloads);
        } else {
            T data = item;
            onBindData(position, data, null);
        }
    }

    public abstract void initViews(@NonNull View itemView);

    public abstract void onBindData(int position, T item, @Nullable List<? extends Object> payloads);
}
