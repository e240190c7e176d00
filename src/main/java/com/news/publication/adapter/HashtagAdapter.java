/*
 * Lists SearchResult items for the hashtag search through BaseSimpleAdapter, which calls the
 * holder's bind and the empty bindItem for each row. It sends the row's SearchResult to
 * clickListener on a tap. Each row uses the post_item_hashtag layout, and its text view shows the
 * tag with a "#" in front.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.LayoutIds;
import app.ViewIds;

import com.news.publication.data.SearchResult;

import java.util.List;

/**
 * Search results of the hashtag picker: each SearchResult shows as "#tag"; a tap reports the
 * SearchResult.
 */
public class HashtagAdapter extends BaseSimpleAdapter {

    public HashtagAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    /**
     * No per-row work beyond the holder's bind.
     */
    @Override
    public void bindItem(Object item, int type) {
    }

    @Override
    public BaseViewHolder<SearchResult> createItemViewHolder(ViewGroup p, int v) {
        // Uses the same row layout and text view id as HashtagDefaultAdapter.
        return new HashtagViewHolder(LayoutInflater.from(p.getContext()).inflate(LayoutIds.post_item_hashtag, p, false));
    }

    public static class HashtagViewHolder extends BaseViewHolder {
        public TextView textView;

        public HashtagViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(ViewIds.hashtag_text);
        }

        @Override
        public void bind(Object item) {
            // The tag is used as it stands, after a single "#".
            textView.setText("#" + ((SearchResult) item).tag);
        }
    }
}
