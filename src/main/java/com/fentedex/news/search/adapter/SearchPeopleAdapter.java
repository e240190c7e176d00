/*
 * Shows people search results in a paging list built on AbstractLoadingAdapter with the
 * SearchPeople diff callback and a retry callback. createViewHolder inflates a row per holder and
 * passes it the shared item click listener; bind stores the current SearchPeople in the holder, so
 * the row click and the follow button act on whatever the row shows at tap time. A follow tap
 * sends a FollowLabelData to FollowManager.toggleFollow, and on error the button goes back to the
 * item's stored follow state. Updates carrying a "follow" payload refresh only the follow button
 * and follower count.
 */
package com.fentedex.news.search.adapter;

import app.push.notify.NewsUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchPeopleAdapter extends AbstractLoadingAdapter {

    /**
     * Called with the bound SearchPeople when a row is tapped; the same instance is handed to
     * every holder this adapter creates.
     */
    public final Function1<SearchPeople, Unit> itemClickedListener;

    public SearchPeopleAdapter(Function1<? super SearchPeople, ?> itemClickedListener, Function0<?> retryCallback) {
        super(SearchPeople.Companion.getDiffCallback(), retryCallback);
        this.itemClickedListener = (Function1<SearchPeople, Unit>) itemClickedListener;
    }

    @Override
    public com.fentedex.news.search.repository.reddit.ui.BaseViewHolder<SearchPeople> createViewHolder(ViewGroup parent) {
        // Inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches the row itself.
        View binding = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_people, parent, false);
        return new ViewHolder(binding, itemClickedListener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Base recycling runs first, then the holder's own recycle hook is called.
        super.onViewRecycled(holder);
        ((com.fentedex.news.search.repository.reddit.ui.BaseViewHolder) holder).recycle();
    }

    public final class ViewHolder extends com.fentedex.news.search.repository.reddit.ui.BaseViewHolder {
        /**
         * Item currently shown, set by bind; it is null before the first bind, and both tap
         * handlers do nothing while it is null.
         */
        public SearchPeople people;
        public final View rootView;
        public final HeaderImageView logoView;
        public final TextView nameView;
        public final FollowButton followButton;
        public final TextView followersView;
        public final TextView descriptionView;

        /**
         * Views are found once and kept in final fields so bind does no lookups; the listeners are
         * set once and read people when tapped, so they follow rebinding without being reset.
         */
        public ViewHolder(View view, Function1<? super SearchPeople, Unit> itemClickedListener) {
            super(view);
            this.rootView = view;
            View findViewById = itemView.findViewById(R.id.logo);
            logoView = (HeaderImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_name);
            nameView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.follow_button);
            followButton = (FollowButton) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.followers);
            followersView = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.desc);
            descriptionView = (TextView) findViewById5;
            itemView.setOnClickListener(v -> {
                SearchPeople people = ViewHolder.this.people;
                if (people != null) {
                    itemClickedListener.invoke(people);
                }
            });
            followButton.setFollowListener(v -> {
                SearchPeople people = ViewHolder.this.people;
                if (people != null) {
                    // the tag remembers which item the request was made for
                    followButton.setTag(people);
                    // The request carries the state before the toggle: isFollowed is the item's
                    // current value, with a null flag sent as false.
                    FollowLabelData labelData = new FollowLabelData();
                    labelData.id = people.getId();
                    labelData.name = people.getName();
                    Boolean followed = people.isFollowed();
                    labelData.isFollowed = followed != null ? followed : false;
                    labelData.followType = people.getFollowType();
                    FollowManager.getInstance()
                            .toggleFollow(labelData,
                                    new FollowManager.FollowCallback() {
                                        @Override
                                        public void onFollowChanged(boolean isFollow) {

                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // restore the button state if it still shows the same item
                                            if (Intrinsics.areEqual(followButton.getTag(), ViewHolder.this.people)) {
                                                // Example: the user taps follow on A, the holder is
                                                // rebound to B, then the request fails; the tag
                                                // still holds A, which differs from B, so B's button
                                                // is left alone. When they match, the stored
                                                // isFollowed, null read as false, is shown again.
                                                followButton.setFollowed((ViewHolder.this.people != null && ViewHolder.this.people.isFollowed() != null) ? ViewHolder.this.people.isFollowed() : false);
                                            }
                                        }

                                    });
                }
            });
        }

        @Override
        public void bind(Object data, List payloads) {
            SearchPeople people = (SearchPeople) data;
            // True only for a full bind with no payloads; any payload other than "follow" sets it
            // in the loop below.
            boolean bindAll = payloads.isEmpty();
            this.people = people;
            // a "follow" payload only refreshes the follow state, any other payload rebinds everything
            if (!payloads.isEmpty()) {
                // Example: payloads ["follow"] touch just the button and count, while ["follow",
                // "other"] also set bindAll, so the whole row is redrawn after this loop.
                for (Object payload : payloads) {
                    if (Intrinsics.areEqual(payload, "follow")) {
                        followButton.setFollowed(people.isFollowed() != null ? people.isFollowed() : false);
                        // getFollower() is a boxed number; a count above zero goes through
                        // NewsUtils.formatCount into the s_followers string, and zero or less
                        // clears the text.
                        if (people.getFollower().longValue() > 0) {
                            followersView.setText(followersView.getResources()
                                    .getString(R.string.s_followers, NewsUtils.formatCount(people.getFollower().intValue())));
                        } else {
                            followersView.setText(null);
                        }
                    } else {
                        bindAll = true;
                    }
                }
            }

            if (bindAll) {
                // Only name, logo, follow type and decoration are filled in here, as this label
                // data is used just for the avatar.
                FollowLabelData labelData = new FollowLabelData();
                labelData.name = people.getName();
                labelData.logo = people.getLogo();
                labelData.followType = people.getFollowType();
                labelData.decoration = people.getDecoration();
                FollowManager.getInstance().bindHeaderAvatar(logoView, labelData);
                nameView.setText(people.getName());
                if (people.getFollower().longValue() > 0) {
                    followersView.setText(followersView.getResources().getString(R.string.s_followers,
                            NewsUtils.formatCount(people.getFollower().intValue())));
                } else {
                    followersView.setText(null);
                }
                descriptionView.setText(people.getDescription());
                // A null or empty description hides the view with GONE, so it takes no space in
                // the row.
                if (!TextUtils.isEmpty(people.getDescription())) {
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
                // Set on every full bind because holders are reused and would otherwise keep the
                // previous item's state; null counts as not followed.
                followButton.setFollowed(people.isFollowed() != null ? people.isFollowed() : false);
				// areEqual against true treats a null canFollowed like false, so the button shows
				// only when the item says true.
				if (Intrinsics.areEqual(people.getCanFollowed() , true)){
					followButton.setVisibility(View.VISIBLE);
				}else{
					followButton.setVisibility(View.GONE);
				}
            }
        }

        @Override
        public void recycle() {

        }
    }
}
