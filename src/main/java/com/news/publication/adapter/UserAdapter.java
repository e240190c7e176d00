/*
 * Shows UserSearch results as rows holding a round avatar and a nickname. Each row is inflated
 * from post_item_search_user, and UserViewHolder.bind loads the logo URL into the CircleImage and
 * sets the nickname text.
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

import app.rx.ImageUtils;
import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;

import com.news.publication.data.UserSearch;
import com.news.publication.widget.CircleImage;

import java.util.List;

public class UserAdapter extends BaseSimpleAdapter {

    public UserAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Object item, int type) {
        UserSearch userSearch = (UserSearch) item;
    }

    @Override
    public BaseViewHolder<UserSearch> createItemViewHolder(ViewGroup p, int v) {
        // The parent is passed only for layout params; attachToRoot is false, so the RecyclerView
        // attaches the row itself.
        return new UserViewHolder(LayoutInflater.from(p.getContext())
                .inflate(LayoutIds.post_item_search_user, p, false));
    }

    public static class UserViewHolder extends BaseViewHolder{

        public CircleImage logoView;
        public TextView nameView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(ViewIds.post_icon);
            // The avatar view is looked up as a CircleImage, so the layout must declare a
            // CircleImage under post_icon, or the assignment fails with a ClassCastException.
            nameView = itemView.findViewById(ViewIds.name);
        }

        @Override
        public void bind(Object item) {
            // Every item in the list must be a UserSearch, or this cast throws a
            // ClassCastException.
            UserSearch userSearch = (UserSearch)item;
            ImageUtils.loadIntoView(logoView, userSearch.getLogo(), null, DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
            nameView.setText(userSearch.getNickname());
        }
    }

}
