/*
 * Binds one topic row in the search results: a fixed topic icon, the name shown as a hashtag, the
 * follower count and a follow button. As in the people row, views and listeners are set up once in
 * the constructor, and bindContent copies the bound item into topic for the listeners to read at
 * tap time. A "follow" payload refreshes only the follow state and follower count.
 */
package com.fentedex.news.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.follow.FollowManager;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.gh.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SearchTopicViewHolder extends BaseViewHolder<SearchTopic> {
    public final ViewGroup parentView;

    public final ImageView logoView;

    public final TextView nameView;

    public final FollowButton followButton;

    public final TextView followersView;


    /**
     * This is null until the first bind, so taps before then do nothing.
     */
    public SearchTopic topic;

    public SearchTopicViewHolder(ViewGroup parent,
                                 FragmentActivity activity,
                                 Fragment fragment) {
        super(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_topic, parent, false));
        this.parentView = parent;
        View found = this.itemView.findViewById(R.id.logo);
        this.logoView = (ImageView) found;
        found = this.itemView.findViewById(R.id.tv_name);
        this.nameView = (TextView) found;
        found = this.itemView.findViewById(R.id.follow_button);
        this.followButton = (FollowButton) found;
        found = this.itemView.findViewById(R.id.followers);
        this.followersView = (TextView) found;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                final SearchTopic data = topic;
                if (data != null) {
                    // A row tap reports action "10" with refer "search_all_topics", then opens the
                    // topic's follow page. Unlike the people row, nothing is added to search
                    // history, and bizType is passed along.
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = data.getId();
                    builder.action = "10";
                    builder.refer = "search_all_topics";
                    Analytics.reportOrQueue(builder.build());
                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = data.getId();
                    followLabelData.bizType = data.getBizType();
                    followLabelData.followType = data.getFollowType();
                    NewsUtils.openFollowPage(SearchTopicViewHolder.this.activity, followLabelData, "search_all_topics");
                }
            }
        });
        followButton.setFollowListener(new FollowButton.FollowListener() {
            @Override
            public final void onFollow(FollowButton btn) {
                final SearchTopic data = topic;
                if (data != null) {
                    // Tagging the button with this topic lets a late error check that the holder
                    // still shows it.
                    followButton.setTag(data);
                    FollowManager followManager = FollowManager.getInstance();
                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = data.getId();
                    followLabelData.name = data.getName();
                    // A null followed flag is sent as false.
                    followLabelData.isFollowed = data.isFollowed() != null ? data.isFollowed() : false;
                    followLabelData.followType = data.getFollowType();
                    followManager.toggleFollow(followLabelData, new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowChanged(boolean userFollowed) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // restore the button state if it still shows the same topic
                            if (Objects.equals(followButton.getTag(), topic)) {
                                followButton.setFollowed(topic != null && topic.isFollowed() != null ? topic.isFollowed() : false);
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
        SearchTopic current = this.data;
        this.topic = current;
        final SearchTopic data = current;
        // Every topic row uses the same bundled drawable rather than a per-item image.
        this.logoView.setImageResource(R.drawable.my_topic_logo);
        TextView titleView = this.nameView;
        // The name gets a leading '#', so "football" is shown as "#football". A null name would
        // show "#null", because StringBuilder appends null as text.
        StringBuilder builder = (new StringBuilder()).append('#');
        titleView.setText((CharSequence) builder.append(data.getName()).toString());
        // Positive counts are formatted into s_followers; zero or less clears the text.
        if (data.getFollower().intValue() > 0) {
            this.followersView.setText((CharSequence) this.followersView.getResources().getString(R.string.s_followers, StringUtils.formatCount(data.getFollower())));
        } else {
            this.followersView.setText((CharSequence) null);
        }

        // Visibility is not touched here, unlike the people row; only the followed state changes.
        this.followButton.setFollowed(data.isFollowed() !=  null ? data.isFollowed() : false);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {
        SearchTopic data = this.data;
        // Only the "follow" payload is handled; null or other payloads leave the row as it is.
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
