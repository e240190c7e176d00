/*
 * Lists the hashtag picker's default items through BaseSimpleAdapter. Each item is a kotlin Pair.
 * The holder reads only the second element, a FollowLabelData, to draw the row, and it ignores the
 * first element. The base adapter sends the whole Pair to clickListener on a tap, so the listener
 * gets both elements. Rows use the post_item_hashtag layout.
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

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import kotlin.Pair;

/**
 * The hashtag picker's default list (recent and trending): items are Pairs of group name and
 * FollowLabelData; the label's name shows as "#name" and a tap reports the Pair.
 */
public class HashtagDefaultAdapter extends BaseSimpleAdapter {

    public HashtagDefaultAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    /**
     * Nothing beyond the holder's bind is needed per row.
     */
    @Override
    public void bindItem(Object item, int type) {
    }

    @Override
    public BaseViewHolder<Pair<String, FollowLabelData>> createItemViewHolder(ViewGroup p, int v) {
        return new HashtagDefaultViewHolder(LayoutInflater.from(p.getContext()).inflate(LayoutIds.post_item_hashtag, p, false));
    }

    public static class HashtagDefaultViewHolder extends BaseViewHolder {
        public TextView textView;

        public HashtagDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(ViewIds.hashtag_text);
        }

        @Override
        public void bind(Object item) {
            // The cast expects the Pair's second element to be a FollowLabelData or null; the
            // first element is not read.
            FollowLabelData label = (FollowLabelData) ((Pair<?, ?>) item).getSecond();
            // A null label sets empty text, which also clears whatever a recycled row showed
            // before.
            textView.setText(label == null ? "" : "#" + label.name);
        }
    }
}
