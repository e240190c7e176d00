/*
 * Binds a "see all" row in the search results. It draws nothing per bind, and a tap passes the
 * item's index to the result list's callback.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.R;

import app.feed.ArticlePresenter;
import app.search.SearchResultList;

import com.fentedex.news.search.data.SearchSeeAll;

import java.util.List;

public class SearchViewAllViewHolder extends BaseViewHolder<SearchSeeAll> {

    public TextView textView;

    public SearchViewAllViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        textView = itemView.findViewById(R.id.text);
        itemView.setOnClickListener(v -> {
            // Both data and dataProvider are read at tap time. With any provider other than a
            // SearchResultList, the tap does nothing.
            if (dataProvider instanceof SearchResultList) {
                SearchResultList searchResultList = (SearchResultList) dataProvider;
                searchResultList.callback.onItemChanged(data.index);
            }
        });
    }
    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {

    }

    /**
     * Nothing changes per item, so the row looks the same for every bind.
     */
    @Override
    public void bindContent() {

    }

}
