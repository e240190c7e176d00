/*
 * Draws one people suggestion row from a SearchAutoComplete item: an avatar via FollowManager, the
 * name, a formatted follower count, and a PeopleMatchClick as the row's click handler. initViews
 * caches the three views that onBindData then fills for each item.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.follow.FollowManager;
import app.search.click.PeopleMatchClick;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public final class SearchPeopleViewHolder extends BaseViewHolder {

    public HeaderImageView logoView;
    public TextView nameView;
	public TextView followersView;

	public SearchPeopleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_people, parent, false));
    }

	@Override
	public void initViews(View itemView) {
        logoView = itemView.findViewById(R.id.logo);
        nameView = itemView.findViewById(R.id.tv_name);
        followersView = itemView.findViewById(R.id.followers);
    }

	@Override
	public void onBindData(int position, SearchData data, List allData) {
		// Any SearchData subtype other than SearchAutoComplete throws ClassCastException here.
		SearchAutoComplete searchPeopleData = (SearchAutoComplete) data;
		FollowLabelData labelData = new FollowLabelData();
		labelData.name = searchPeopleData.getName();
		labelData.logo = searchPeopleData.getLogo();
		// The suggestion's user type is used as the follow type for the avatar.
		labelData.followType = searchPeopleData.getUserType();
		labelData.decoration = searchPeopleData.getDecoration();
		FollowManager.getInstance().bindHeaderAvatar(logoView, labelData);
		nameView.setText(searchPeopleData.getName());
		int fans = searchPeopleData.getFollowers();
		// Example: 0 followers clears the text, while a positive count goes through formatCount
		// into the followers_s string.
		if (fans > 0){
			followersView.setText(followersView.getResources().getString(R.string.followers_s, NewsUtils.formatCount(fans)));
		}else{
			followersView.setText(null);
		}
		// A new listener is built on each bind so it always carries the item the reused row now
		// shows.
		itemView.setOnClickListener(new PeopleMatchClick(SearchPeopleViewHolder.this, searchPeopleData));
	}
}
