/*
 * Shows topic search results in a paging list built on AbstractLoadingAdapter with the SearchTopic
 * diff callback, like the people result list but with a fixed logo and no description or
 * follow-visibility check. Each holder keeps the topic it shows; row taps go to the shared click
 * listener and follow taps send the topic to FollowManager.toggleFollow. On a failed toggle, the
 * button returns to the topic's stored follow state if the holder still shows that topic. Updates
 * with a "follow" payload refresh only the button and follower count.
 */
package com.fentedex.news.search.adapter;

import app.push.notify.NewsUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.gh.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchTopicsAdapter extends AbstractLoadingAdapter {
    /**
     * Invoked with the bound topic on row taps; the same instance is passed to each holder.
     */
    public final Function1<SearchTopic, Unit> itemClickedListener;

    public SearchTopicsAdapter(Function1<? super SearchTopic, ?> itemClickedListener, Function0<?> retryCallback) {
        super(SearchTopic.Companion.getDiffCallback(), retryCallback);
        this.itemClickedListener = (Function1<SearchTopic, Unit>) itemClickedListener;
    }

    @Override
    public com.fentedex.news.search.repository.reddit.ui.BaseViewHolder<SearchTopic> createViewHolder(ViewGroup parent) {
        // Inflated without attaching (false), since RecyclerView adds the row to the parent
        // itself.
        View binding = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_topic, parent, false);
        return new ViewHolder(binding, itemClickedListener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Base recycling runs first, then the holder's own recycle hook.
        super.onViewRecycled(holder);
        ((com.fentedex.news.search.repository.reddit.ui.BaseViewHolder) holder).recycle();
    }

    public final class ViewHolder extends com.fentedex.news.search.repository.reddit.ui.BaseViewHolder {
        /**
         * Null before the first bind; both tap handlers return without action until bind sets it.
         */
        public SearchTopic topic;
        public final View rootView;
        public final ImageView logoView;
        public final TextView nameView;
        public final FollowButton followButton;
        public final TextView followersView;

        /**
         * Views are found once; the handlers read topic when tapped, so they follow rebinding
         * without being set again.
         */
        public ViewHolder(View view, Function1<? super SearchTopic, Unit> itemClickedListener) {
            super(view);
            this.rootView = view;
            View findViewById = itemView.findViewById(R.id.logo);
            logoView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_name);
            nameView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.follow_button);
            followButton = (FollowButton) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.followers);
            followersView = (TextView) findViewById4;

            itemView.setOnClickListener(v -> {
                SearchTopic topic = ViewHolder.this.topic;
                if (topic != null) {
                    itemClickedListener.invoke(topic);
                }
            });
            followButton.setFollowListener(v -> {
                SearchTopic topic = ViewHolder.this.topic;
                if (topic != null) {
                    // the tag remembers which item the request was made for
                    followButton.setTag(topic);
                    // isFollowed carries the state before the toggle; a null flag is sent as
                    // false.
                    FollowLabelData labelData = new FollowLabelData();
                    labelData.id = topic.getId();
                    labelData.name = topic.getName();
                    Boolean followed = topic.isFollowed();
                    labelData.isFollowed = followed != null ? followed : false;
                    labelData.followType = topic.getFollowType();
                    FollowManager.getInstance()
                            .toggleFollow(labelData,
                                    new FollowManager.FollowCallback() {
                                        @Override
                                        public void onFollowChanged(boolean isFollow) {

                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // restore the button state if it still shows the same item
                                            if (Intrinsics.areEqual(followButton.getTag(), ViewHolder.this.topic)) {
                                                // Example: tap follow on topic A, the holder is
                                                // rebound to B, then the call fails; the tag A
                                                // differs from B, so B's button is untouched.
                                                // Otherwise the stored isFollowed, null read as
                                                // false, is shown again.
                                                followButton.setFollowed((ViewHolder.this.topic != null && ViewHolder.this.topic.isFollowed() != null) ? ViewHolder.this.topic.isFollowed() : false);
                                            }
                                        }

                                    });
                }
            });
        }

        @Override
        public void bind(Object data, List payloads) {
            SearchTopic topic = (SearchTopic) data;
            // True only for a full bind; any payload other than "follow" sets it in the loop
            // below.
            boolean bindAll = payloads.isEmpty();

            this.topic = topic;
            // a "follow" payload only refreshes the follow state, any other payload rebinds everything
            if (!payloads.isEmpty()) {
                for (Object payload : payloads) {
                    // Example: ["follow"] updates just the button and count, while ["follow", "x"]
                    // also triggers the full rebind after this loop.
                    if (Intrinsics.areEqual(payload, "follow")) {
                        followButton.setFollowed(topic.isFollowed() != null ? topic.isFollowed() : false);
                        // A count above zero becomes formatCount text in s_followers; zero or less
                        // clears the view.
                        if (topic.getFollower().longValue() > 0) {
                            followersView.setText(followersView.getResources()
                                    .getString(R.string.s_followers, NewsUtils.formatCount(topic.getFollower().intValue())));
                        } else {
                            followersView.setText(null);
                        }
                    } else {
                        bindAll = true;
                    }
                }
            }

            if (bindAll) {
                // Every topic uses the same drawable, and the name gets a '#' prefix, so a topic
                // named football shows as #football.
                logoView.setImageResource(R.drawable.my_topic_logo);
                nameView.setText(String.valueOf('#') + topic.getName());
                if (topic.getFollower().longValue() > 0) {
                    followersView.setText(followersView.getResources().getString(R.string.s_followers,
                            NewsUtils.formatCount(topic.getFollower().intValue())));
                } else {
                    followersView.setText(null);
                }
                // Reset on every full bind since holders are reused; null is shown as not
                // followed.
                followButton.setFollowed(topic.isFollowed() != null ? topic.isFollowed() : false);
            }
        }

        @Override
        public void recycle() {

        }
    }
}
