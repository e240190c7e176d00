/*
 * Header row of the hot-search section. initViews finds the logo, the title and the delete icon
 * and keeps them as public fields. Binding applies no item data, so the row shows the layout
 * exactly as inflated.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.search.data.HotSearchTitle;
import com.transsnet.news.more.gh.R;

import java.util.List;

public final class HotSearchTitleViewHolder extends BaseViewHolder<HotSearchTitle> {

    private static View inflateView(@NonNull ViewGroup parent) {
        View inflate =
            LayoutInflater.from(parent.getContext())
                .inflate(
                    R.layout.item_search_title
                    , parent, false
                );
        return inflate;
    }

    public HotSearchTitleViewHolder(@NonNull ViewGroup parent) {
        super(inflateView(parent));
    }

    public AppCompatImageView logoView;
    public TextView titleView;
    public AppCompatImageView deleteIcon;

    @Override
    public void initViews(@NonNull View itemView) {
        logoView = itemView.findViewById(R.id.logo);
        titleView = itemView.findViewById(R.id.tv_name);
        deleteIcon = itemView.findViewById(R.id.delete);
    }

    /**
     * The HotSearchTitle item is not read; text and icons stay as the layout defines them.
     */
    @Override
    public void onBindData(int position, HotSearchTitle item, @Nullable List<? extends Object> payloads) {
    }

}
