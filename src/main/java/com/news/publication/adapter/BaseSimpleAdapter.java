package com.news.publication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of the pickers: one holder per item, bound with its item, and a tap on a row reports
 * that row's item to clickListener. The list is the caller's own, so it sees the caller's changes
 * after notifyDataSetChanged.
 */
public abstract class BaseSimpleAdapter extends RecyclerView.Adapter<BaseSimpleAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    /**
     * A row: bind shows the item.
     */
    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(Object item);
    }

    public final Activity activity;
    @Nullable
    public final Fragment fragment;
    public final List items;
    public OnItemClickListener clickListener;

    public BaseSimpleAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        this.activity = activity;
        this.fragment = fragment;
        this.items = items;
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Called with each item as its row is bound, after the holder showed it.
     */
    public abstract void bindItem(Object item, int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bind(item);
        bindItem(item, getItemViewType(position));
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
