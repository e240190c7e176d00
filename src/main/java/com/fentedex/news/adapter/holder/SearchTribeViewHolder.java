/*
 * Binds one tribe row in the search results and reuses FollowButton as a join button. Views and
 * listeners are set once in the constructor, and bindContent copies the bound item into tribe,
 * which the tap listeners read, so they always act on the latest bind. A row tap opens the tribe
 * home page, and the button toggles membership through TribeFollowManager. A "follow" payload
 * refreshes only the joined state and member count.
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
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;
import app.core.news.tribe.TribeFollowManager;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.gh.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SearchTribeViewHolder extends BaseViewHolder<SearchTribe> {
    public final ViewGroup parentView;

    public final ImageView logoView;

    public final TextView nameView;

    public final FollowButton joinButton;

    public final TextView membersView;

    public final TextView descView;

    /**
     * This is null until the first bind, so taps before then do nothing.
     */
    public SearchTribe tribe;

    public SearchTribeViewHolder(ViewGroup parent,
                                 FragmentActivity activity,
                                 Fragment fragment) {
        super(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_tribe, parent, false));
        this.parentView = parent;
        View found = this.itemView.findViewById(R.id.logo);
        this.logoView = (ImageView) found;
        found = this.itemView.findViewById(R.id.tv_name);
        this.nameView = (TextView) found;
        found = this.itemView.findViewById(R.id.follow_button);
        this.joinButton = (FollowButton) found;
        found = this.itemView.findViewById(R.id.followers);
        this.membersView = (TextView) found;
        found = this.itemView.findViewById(R.id.desc);
        this.descView = (TextView) found;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                final SearchTribe data = tribe;
                if (data != null) {
                    // A row tap reports action "10" with refer "search_all_tribes", then opens the
                    // tribe home page by id.
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = data.getId();
                    builder.action = "10";
                    builder.refer = "search_all_tribes";
                    Analytics.reportOrQueue(builder.build());
                    TribeHomePageActivity.launch(SearchTribeViewHolder.this.activity, data.getId());
                }
            }
        });
        joinButton.setFollowListener(new FollowButton.FollowListener() {
            @Override
            public final void onFollow(FollowButton btn) {
                final SearchTribe data = tribe;
                if (data != null) {
                    // The tag marks which tribe this toggle was for, so the error callback can
                    // tell whether the holder was rebound in the meantime.
                    joinButton.setTag(data);
                    TribeFollowManager tribeFollowManager = TribeFollowManager.getInstance();
                    // Only id, joined state and name are filled in, and a null joined flag counts
                    // as not joined.
                    TribeInfo info = new TribeInfo(data.getId(), 0L);
                    info.isJoined = data.isJoined() != null ? data.isJoined() : false;
                    info.name = data.getName();
                    tribeFollowManager.toggleJoin(info, new TribeFollowManager.TribeFollowCallback() {
                        @Override
                        public void onSuccess(boolean userFollowed) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // restore the button state if it still shows the same tribe
                            if (Objects.equals(joinButton.getTag(), tribe)) {
                                joinButton.setFollowed(tribe != null && tribe.isJoined() != null ? tribe.isJoined() : false);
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
        SearchTribe current = this.data;
        this.tribe = current;
        final SearchTribe data = current;
        // data must be non-null here; nothing checks it before the getters are called.
        NewsUtils.loadLogo(this.logoView, data.getLogo());
        nameView.setText((CharSequence) data.getName());
        // A member count of zero or less clears the text; positive counts are formatted into
        // s_members.
        if (data.getMembers().intValue() > 0) {
            this.membersView.setText((CharSequence) this.membersView.getResources().getString(R.string.s_members, StringUtils.formatCount(data.getMembers())));
        } else {
            this.membersView.setText((CharSequence) null);
        }

        // The text is set before the visibility check, so a null description also clears any old
        // text.
        this.descView.setText((CharSequence) data.getDescription());
        CharSequence description = data.getDescription();
        if (description == null || description.length() == 0) {
            // An empty or null description takes no space.
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setVisibility(View.VISIBLE);
        }

        FollowButton button = this.joinButton;
        // The button's labels are replaced with the joined and join strings on every bind, ahead
        // of setting the joined state.
        String joinString = this.joinButton.getResources().getString(R.string.joined);
        String string = this.joinButton.getResources().getString(R.string.join);
        button.followedText = joinString;
        button.unfollowedText = string;
        button = this.joinButton;
        button.setFollowed(data.isJoined() !=  null ? data.isJoined() : false);
    }


    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {
        SearchTribe data = this.data;
        // Only the "follow" payload is handled, re-reading isJoined and the member count; null or
        // other payloads change nothing.
        if (payloads != null) {
            Iterator<Object> iterator = payloads.iterator();
            while (iterator.hasNext()) {
                if (Objects.equals(iterator.next(), "follow")) {
                    this.joinButton.setFollowed(data.isJoined() != null ? data.isJoined() : false);
                    if (data.getMembers().intValue() > 0) {
                        this.membersView.setText((CharSequence) this.membersView.getResources().getString(R.string.s_members, StringUtils.formatCount(data.getMembers())));
                    } else {
                        this.membersView.setText((CharSequence) null);
                    }
                }
            }
        }

    }


    public void onRecycled() {
    }
}
