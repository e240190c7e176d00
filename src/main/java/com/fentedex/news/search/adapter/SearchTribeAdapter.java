/*
 * Shows tribe search results in a paged, loading-aware list and lets each row send a join or leave
 * request. The adapter inflates one row layout per holder and gives every holder the same click
 * callback. Each holder stores the last bound SearchTribe in a field, so the click and follow
 * listeners, which are set once in the constructor, act on whatever tribe the row currently shows.
 * Binding reads the payload list: a "follow" payload refreshes only the join state and member
 * count, while no payload or any other payload redraws the whole row.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.news.tribe.TribeFollowManager;
import app.push.notify.NewsUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.repository.reddit.ui.BaseViewHolder;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.gh.R;

import java.util.List;

public final class SearchTribeAdapter
        extends AbstractLoadingAdapter<SearchTribe> {

    /**
     * Called with the tribe of a tapped row. The constructor casts the wildcard function type so
     * the same instance can be passed to every holder.
     */
    public final Function1<SearchTribe, Unit> itemClickedListener;

    public SearchTribeAdapter(
            Function1<? super SearchTribe, ?> itemClickedListener,
            Function0<?> retryCallback
                             ) {
        // SearchTribe's diff callback lets the base adapter work out which items changed between
        // lists.
        super(SearchTribe.Companion.getDiffCallback(), retryCallback);
        this.itemClickedListener = (Function1<SearchTribe, Unit>) itemClickedListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<SearchTribe> createViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself, and parent is passed so
        // the row XML's layout params are applied.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result_tribe, parent, false);
        return new ViewHolder(view, itemClickedListener);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // The base class runs its recycling first, then the holder's own recycle hook, which is
        // empty for ViewHolder.
        super.onViewRecycled(viewHolder);
        viewHolder.recycle();
    }

    public final class ViewHolder extends BaseViewHolder<SearchTribe> {

        public final View rootView;
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView followersView;
        public final TextView descView;
        public final FollowButton followButton;
        /**
         * Set on every bind and read by both listeners. It is null until the first bind, which is
         * why each listener checks it before acting.
         */
        public SearchTribe tribe;

        public ViewHolder(
                View view,
                final Function1<? super SearchTribe, Unit> itemClickedListener
                         ) {
            super(view);
            rootView = view;
            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.tv_name);
            followButton = itemView.findViewById(R.id.follow_button);
            followersView = itemView.findViewById(R.id.followers);
            descView = itemView.findViewById(R.id.desc);

            // A tap before any bind is ignored because tribe is still null.
            itemView.setOnClickListener(
                    v -> {
                        if (tribe != null) {
                            itemClickedListener.invoke(tribe);
                        }
                    }
                                       );

            followButton.setFollowListener(
                    button -> {
                        if (tribe != null) {
                            // The tag records which tribe this request is for. The holder may be
                            // bound to a different tribe before the request fails, so onError
                            // compares the tag with the current tribe before changing the button.
                            followButton.setTag(tribe);
                            TribeFollowManager followManager = TribeFollowManager.getInstance();
                            // The manager gets a TribeInfo that carries the bound tribe's id, name
                            // and current joined flag, with a null flag counted as not joined.
                            TribeInfo tribeInfo = new TribeInfo(tribe.getId(), 0L);
                            tribeInfo.isJoined = tribe.isJoined() != null ? tribe.isJoined() : false;
                            tribeInfo.name = tribe.getName();
                            followManager.toggleJoin(
                                    tribeInfo,
                                    new TribeFollowManager.TribeFollowCallback() {
                                        @Override
                                        public void onSuccess(boolean toJoin) {
                                            // no-op
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // recover
                                            if (Intrinsics.areEqual(followButton.getTag(), tribe)) {
                                                followButton.setFollowed(tribe != null && tribe.isJoined() != null ? tribe.isJoined() : false);
                                            }
                                        }
                                    }
                                          );
                        }
                    }
                                          );
        }

        @Override
        public void bind(SearchTribe data, List<?> payloads) {
            tribe = data;

            // With no payloads the whole row is redrawn. With payloads, a partial update happens
            // only when every entry is "follow". For example, ["follow"] updates only the button
            // and member count, while ["follow", "x"] does the partial update and then a full
            // redraw.
            boolean full = payloads.isEmpty();
            if (!payloads.isEmpty()) {
                for (Object payload : payloads) {
                    if ("follow".equals(payload)) {
                        followButton.setFollowed(data.isJoined() != null ? data.isJoined() : false);
                        // A member count of zero or less clears the text instead of showing a
                        // number; the long value is compared, but formatCount receives the int
                        // value.
                        if (data.getMembers().longValue() > 0) {
                            followersView.setText(followersView.getResources().getString(R.string.s_members, NewsUtils.formatCount(data.getMembers().intValue())));
                        } else {
                            followersView.setText(null);
                        }
                    } else {
                        full = true;
                    }
                }
            }
            if (full) {
                NewsUtils.loadLogo(logoView, data.getLogo());
                nameView.setText(data.getName());
                if (data.getMembers().longValue() > 0) {
                    followersView.setText(followersView.getResources().getString(R.string.s_members, NewsUtils.formatCount(data.getMembers().intValue())));
                } else {
                    followersView.setText(null);
                }
                descView.setText(data.getDescription());
                // A null or empty description hides the view so that it takes no space.
                descView.setVisibility(data.getDescription() == null || data.getDescription().length() == 0 ? View.GONE : View.VISIBLE);
                // The join and joined labels are assigned on each full bind before setFollowed is
                // called.
                followButton.followedText = followButton.getResources().getString(R.string.joined);
                followButton.unfollowedText = followButton.getResources().getString(R.string.join);
                followButton.setFollowed(data.isJoined() != null ? data.isJoined() : false);
            }
        }

        @Override
        public void recycle() {

        }
    }
}
