/*
 * Binds one person row in the search results and handles its two actions: opening the person's
 * follow page and toggling follow. All views are found and both listeners attached once in the
 * constructor, so initView does nothing. bindContent stores the bound item in person, and the
 * listeners read it at tap time, so they act on whatever was bound last. A "follow" payload
 * refreshes only the follow state and follower count, without a full rebind.
 */
package com.fentedex.news.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.follow.FollowManager;
import app.push.notify.NewsUtils;
import app.search.history.HistoryUtilsKt;
import app.telephony.signal.StringUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SearchPeopleViewHolder extends BaseViewHolder<SearchPeople> {

    public final ViewGroup parentView;

    public final HeaderImageView logoView;

    public final TextView nameView;

    public final FollowButton followButton;

    public final TextView followersView;

    public final TextView descView;

    /**
     * This is the bound item as seen by the click listeners; it is set in bindContent and is null
     * until the first bind, so taps before then do nothing.
     */
    public SearchPeople person;

    public SearchPeopleViewHolder(ViewGroup parent,
                                  FragmentActivity activity,
                                  Fragment fragment) {
        super(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_people, parent, false));
        this.parentView = parent;
        View found = this.itemView.findViewById(R.id.logo);
        this.logoView = (HeaderImageView) found;
        found = this.itemView.findViewById(R.id.tv_name);
        this.nameView = (TextView) found;
        found = this.itemView.findViewById(R.id.follow_button);
        this.followButton = (FollowButton) found;
        found = this.itemView.findViewById(R.id.followers);
        this.followersView = (TextView) found;
        found = this.itemView.findViewById(R.id.desc);
        this.descView = (TextView) found;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                final SearchPeople tmp = person;
                if (tmp != null) {
                    // A row tap reports action "10" with refer "search_all_people", records the
                    // person in search history, then opens their follow page.
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = tmp.getId();
                    builder.action = "10";
                    builder.refer = "search_all_people";
                    Analytics.reportOrQueue(builder.build());
                    HistoryUtilsKt.addPeopleHistory(new SearchAutoComplete(tmp.getName(),
                            null, 0, tmp.getFollowType(), tmp.getId(), tmp.getFollower().intValue(),
                            tmp.getLogo(), false, null));
                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = tmp.getId();
                    followLabelData.followType = tmp.getFollowType();
                    NewsUtils.openFollowPage(SearchPeopleViewHolder.this.activity, followLabelData, "search_all_people");
                }
            }
        });
        followButton.setFollowListener(new FollowButton.FollowListener() {
            @Override
            public final void onFollow(FollowButton btn) {
                SearchPeople person1 = person;
                if (person1 != null) {
                    // The tag remembers which person this toggle was for, so a late error can tell
                    // whether the holder has since been rebound.
                    followButton.setTag(person1);
                    FollowManager followManager = FollowManager.getInstance();
                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = person1.getId();
                    followLabelData.name = person1.getName();
                    // A null followed flag counts as not followed; the same rule is used wherever
                    // isFollowed is read in this class.
                    followLabelData.isFollowed = person1.isFollowed() != null ? person1.isFollowed() : false;
                    followLabelData.followType = person1.getFollowType();
                    followManager.toggleFollow(followLabelData, new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowChanged(boolean userFollowed) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // restore the button state if it still shows the same person
                            if (Objects.equals(followButton.getTag(), person)) {
                                followButton.setFollowed(person != null && person.isFollowed() != null ? person.isFollowed() : false);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView(View itemView) {
    }



    @Override
    public void bindContent() {
        // data must be non-null here: there is no null check, and getName on null would throw.
        SearchPeople current = this.data;
        this.person = current;
        final SearchPeople data = current;
        FollowManager followManager = FollowManager.getInstance();
        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.name = data.getName();
        followLabelData.logo = data.getLogo();
        followLabelData.followType = data.getFollowType();
        followLabelData.decoration = data.getDecoration();
        followManager.bindHeaderAvatar(this.logoView, followLabelData);
        this.nameView.setText((CharSequence) data.getName());
        // Counts of zero or less clear the text instead of showing a zero; positive counts go
        // through StringUtils.formatCount into the s_followers string.
        if (data.getFollower().intValue() > 0) {
            this.followersView.setText((CharSequence) this.followersView.getResources().getString(R.string.s_followers, StringUtils.formatCount(data.getFollower())));
        } else {
            this.followersView.setText((CharSequence) null);
        }

        this.descView.setText((CharSequence) data.getDescription());
        CharSequence description = data.getDescription();
        // An empty or null description takes no space instead of leaving a blank line.
        if (description == null || description.length() == 0) {
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setVisibility(View.VISIBLE);
        }

        this.followButton.setFollowed(data.isFollowed() !=  null ? data.isFollowed() : false);
        // Objects.equals makes a null canFollowed hide the button, the same as false.
        if (Objects.equals(data.getCanFollowed(), true)) {
            this.followButton.setVisibility(View.VISIBLE);
        } else {
            this.followButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {
        SearchPeople data = this.data;
        // Only the "follow" payload is acted on. Other payloads are ignored, and a repeated
        // "follow" just redoes the same refresh.
        if (payloads != null) {
            Iterator<Object> iterator = payloads.iterator();
            while (iterator.hasNext()) {
                if (Objects.equals(iterator.next(), "follow")) {
                    this.followButton.setFollowed(data.isFollowed() != null ? data.isFollowed() : false);
                    if (data.getFollower().intValue() > 0) {
                        this.followersView.setText((CharSequence) this.followersView.getResources().getString(R.string.s_followers, StringUtils.formatCount(data.getFollower())));
                    } else {
                        this.followersView.setText((CharSequence) null);
                    }
                }
            }
        }

    }

    public void onRecycled() {
    }
}
