package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.rx.ImageUtils;
import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import kotlin.Pair;

import com.fentedex.common.data.TribesBean;

import java.util.List;

/**
 * Items are kotlin Pairs (group name, value). Only the TribesBean value is shown, and the String key is not read
 * here.
 */
public class TribeDefaultAdapter extends BaseSimpleAdapter {

    public TribeDefaultAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Object item, int type) {
        Pair<String, TribesBean> pair = (Pair<String, TribesBean>) item;
    }

    @Override
    public BaseViewHolder<Pair<String, TribesBean>> createItemViewHolder(ViewGroup p, int v) {
        // This layout differs from TribeAdapter's, and this holder reads no member count.
        return new TribeDefaultViewHolder(LayoutInflater.from(p.getContext())
                .inflate(LayoutIds.post_item_search_tribe, p, false));
    }

    public static class TribeDefaultViewHolder extends BaseViewHolder{

        public ImageView logoView;
        public TextView nameView;

        public TribeDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(ViewIds.post_icon);
            nameView = itemView.findViewById(ViewIds.tribe_name);
        }

        @Override
        public void bind(Object item) {
            // The generic cast is unchecked. A pair holding another value type fails at pair.getSecond()
            // below, and a null value throws there.
            Pair<String, TribesBean> pair = (Pair<String, TribesBean>) item;
            ImageUtils.loadIntoView(logoView, pair.getSecond().getLogo(), null, DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
            nameView.setText(pair.getSecond().getName());
        }
    }
}
