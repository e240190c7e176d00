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

import com.news.publication.data.UserSearch;

import java.util.List;

/**
 * Items are kotlin Pairs (group name, value). Only the UserSearch value is shown, and the String key is not read
 * here.
 */
public class UserDefaultAdapter extends BaseSimpleAdapter {

    public UserDefaultAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Object item, int type) {
        Pair<String, UserSearch> pair = (Pair<String, UserSearch>) item;
    }

    @Override
    public BaseViewHolder<Pair<String, UserSearch>> createItemViewHolder(ViewGroup p, int v) {
        return new UserDefaultViewHolder(LayoutInflater.from(p.getContext())
                .inflate(LayoutIds.post_item_search_user, p, false));
    }

    public static class UserDefaultViewHolder extends BaseViewHolder{

        /**
         * This is typed as ImageView, while UserAdapter finds the same id in the same layout as a
         * CircleImage.
         */
        public ImageView logoView;
        public TextView nameView;

        public UserDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(ViewIds.post_icon);
            nameView = itemView.findViewById(ViewIds.name);
        }

        @Override
        public void bind(Object item) {
            // The generic cast is unchecked. A pair holding another value type fails at pair.getSecond()
            // below, and a null value throws there.
            Pair<String, UserSearch> pair = (Pair<String, UserSearch>)item;
            ImageUtils.loadIntoView(logoView, pair.getSecond().getLogo(), null, DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
            nameView.setText(pair.getSecond().getNickname());
        }
    }

}
