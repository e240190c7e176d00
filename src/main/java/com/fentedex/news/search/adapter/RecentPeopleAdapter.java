/*
 * Lists recently searched people inside one search row, with diffing done by ListAdapter. Two
 * entries count as the same person when their ids match, and as unchanged when they are equal.
 * Each bind builds a FollowLabelData from the person's name, logo and user type, lets
 * FollowManager draw the logo with a default drawable as fallback, shows the name, and makes the
 * whole row open that person through RecentPeopleClick.
 */
package com.fentedex.news.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.FollowManager;
import app.search.click.RecentPeopleClick;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.transsnet.news.more.gh.R;

import kotlin.jvm.internal.Intrinsics;

public final class RecentPeopleAdapter extends
    ListAdapter<SearchAutoComplete, RecentPeopleAdapter.MyViewHolder> {

    public RecentPeopleAdapter() {
        super(new DiffUtil.ItemCallback<SearchAutoComplete>() {
            public boolean areItemsTheSame(SearchAutoComplete oldItem, SearchAutoComplete newItem) {

                // TextUtils.equals also treats two null ids as equal, so entries without ids are
                // matched as the same item.
                if (TextUtils.equals(oldItem.getId(), newItem.getId()))
                    return true;
                else
                    return false;

            }

            public boolean areContentsTheSame(SearchAutoComplete oldItem, SearchAutoComplete newItem) {
                // Null-safe equality, so change detection depends on how SearchAutoComplete
                // defines equals.
                return Intrinsics.areEqual(oldItem, newItem);
            }
        });
    }

    public static final class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView logoView;
        public final TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.logo);
            // The casts throw if the layout gives these ids to other view types.
            logoView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_name);
            nameView = (TextView) findViewById2;
        }
    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate =
            LayoutInflater.from(parent.getContext())
                .inflate(
                    R.layout.item_recent_search_people_item
                    , parent, false
                );
        return new MyViewHolder(inflate);
    }

    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SearchAutoComplete people = getItem(position);
        FollowManager followManager = FollowManager.getInstance();
        // FollowManager takes a FollowLabelData, so one is built per bind from the search entry's
        // fields.
        FollowLabelData labelData = new FollowLabelData();
        labelData.name = people.getName();
        labelData.logo = people.getLogo();
        labelData.followType = people.getUserType();
        followManager.bindLogo(holder.logoView, labelData, R.drawable.ic_follow_default);
        holder.nameView.setText(people.getName());
        // A new listener is made on each bind so it refers to the person now in this holder.
        holder.itemView.setOnClickListener(new RecentPeopleClick(holder, people));
    }

}
