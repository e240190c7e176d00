/*
 * Inflates the empty_item layout in place of a real row; its SearchAutoComplete type only
 * satisfies the generic bound, and neither hook does anything.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.news.search.data.SearchAutoComplete;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * Fallback holder for unknown view types; shows an empty item and binds nothing.
 */
public final class EmptyHolder extends BaseViewHolder<SearchAutoComplete> {

    /**
     * Static, so the view can be built before the super constructor runs, since that constructor
     * needs the view.
     */
    private static View inflateView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item, parent, false);
    }

    public EmptyHolder(@NonNull ViewGroup parent) {
        super(inflateView(parent));
    }

    @Override
    public void initViews(@NonNull View itemView) {
    }

    @Override
    public void onBindData(int position, SearchAutoComplete item, @Nullable List<? extends Object> payloads) {
    }
}
