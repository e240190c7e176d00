/*
 * Renders a vote card from `ListArticle.voteVO`: a publisher header with a follow button, a title
 * with a status suffix, the options in a nested list with percentages, and bottom actions.
 * `bindContent` stores the option list in `options` and hands that same list to a new
 * `VoteOptionAdapter`. `bindPayload` later mutates it in place from a `VoteData` payload and
 * notifies each position. A `VoteData` payload therefore needs a prior `bindContent`. Option taps
 * either cast a vote through `VoteManager` or report the click and open the vote detail.
 * `bindFollow` wires the follow button to `FollowManager` and updates the publisher state from its
 * callback.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.feed.item.VoteClickListener;
import app.follow.FollowManager;
import app.rx.ImageUtils;
import app.telephony.signal.TimeUtils;
import app.vote.VoteManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.VoteOptionAdapter;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.math.BigDecimal;
import java.util.List;

public class VoteViewHolder extends BaseViewHolder<ListArticle> implements VoteOptionAdapter.OptionClickListener, View.OnClickListener {

    public HeaderImageView logoImage;
    public LinearLayout authorGroup;
    public TextView nameText;
    public TextView timeText;
    public TextView bottomTimeText;
    public FollowButton followButton;
    public TextView titleText;
    public RecyclerView optionRecycler;
    public BottomActionView actionButtons;

    /**
     * This is the same list object the option adapter holds, so in-place changes made by
     * `bindPayload` are what the adapter rebinds from.
     */
    public List<VoteData.OptionsBean> options;

    public VoteViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    /**
     * Forwards to `reportVoteClick`, which reports the click and opens the detail unless a short
     * link handles it.
     */
    public static void handleVoteClick(VoteViewHolder holder, VoteData voteData, boolean voted) {
        holder.reportVoteClick(voteData, voted);
    }

    /**
     * Card taps go through the `VoteClickListener` set in `bindContent`, not through this method.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(@NonNull View itemView) {
        logoImage = itemView.findViewById(R.id.iv_logo);
        authorGroup = itemView.findViewById(R.id.view_group_author);
        nameText = itemView.findViewById(R.id.tv_name);
        timeText = itemView.findViewById(R.id.tv_time);
        // Only the bottom time view is filled in `bindContent`; the top one stays hidden.
        timeText.setVisibility(View.GONE);
        bottomTimeText = itemView.findViewById(R.id.tv_time_bottom);
        followButton = itemView.findViewById(R.id.fb_follow);
        titleText = itemView.findViewById(R.id.title);
        optionRecycler = itemView.findViewById(R.id.ry_vote_option);
        actionButtons = this.itemView.findViewById(R.id.action_buttons);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        super.bindPayload(position, presenter, payloads);
        // Only the first payload is examined. A String "follow" rebinds the follow button from the
        // vote's publisher, and every String payload is passed to the action bar.
        if (!payloads.isEmpty() && payloads.get(0) instanceof String) {
            String p = (String) payloads.get(0);
            switch (p) {
                case "follow": {
                    bindFollow(data.voteVO.getPublisher());
                    break;
                }
                default:
                    break;
            }
            actionButtons.refreshAction(p, data);
        } else if (!payloads.isEmpty() && payloads.get(0) instanceof VoteData) {
            // Vote state from the payload overwrites the bound `voteVO`, so a later full bind
            // reflects it too.
            VoteData voteData = (VoteData) payloads.get(0);
            VoteData voteVO = data.voteVO;
            voteVO.setIsVoted(voteData.isIsVoted());
            voteVO.setStatus(voteData.getStatus());
            voteVO.setSelectId(voteData.getSelectId());
            // Counts are matched by option id. Options missing from the payload keep their old
            // count, and payload options with no match are ignored.
            for (int i = 0; i < options.size(); i++) {
                VoteData.OptionsBean optionsBean = options.get(i);
                List<VoteData.OptionsBean> payloadOptions = voteData.getOptions();
                if (payloadOptions != null) {
                    for (VoteData.OptionsBean option : payloadOptions) {
                        if (TextUtils.equals(optionsBean.getOptionId(), option.getOptionId())) {
                            optionsBean.setCount(option.getCount());
                        }
                    }
                }
            }
            // Every option but the last is rounded to two decimals, and the last takes whatever
            // remains of 1. For example, counts 1, 1, 1 (total 3) give 0.33, 0.33 and 1 − 0.66 ≈
            // 0.34. If rounding pushes the remainder below zero, the last option is clamped to 0.
            int total = sumCounts(options);
            float percentLast = 1f;
            for (int i = 0; i < options.size(); i++) {
                VoteData.OptionsBean optionsBean = options.get(i);
                // An option is selectable only when the user has not voted and the status is not
                // 2. It is marked selected when its id equals the vote's `selectId`.
                optionsBean.isSelected = TextUtils.equals(optionsBean.getOptionId(), voteData.getSelectId());
                optionsBean.isVoted = voteData.isIsVoted();
                optionsBean.canVoted = !voteData.isIsVoted() && 2 != voteData.getStatus();
                if (i == options.size() - 1) {
                    optionsBean.percent = percentLast >= 0.f ? percentLast : 0.f;
                } else {
                    float percent = total == 0 ? 0.f : (optionsBean.getCount() * 1.f / total);
                    // round to two decimals; the last option takes the remainder
                    BigDecimal b = new BigDecimal(percent);
                    optionsBean.percent = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    percentLast -= optionsBean.percent;
                }
            }

            // Status 1 and not yet voted appends the `tap_vote` string; status 2 appends
            // `vote_end`; otherwise the bare title is shown. `bindContent` applies the same rule.
            if (1 == voteData.getStatus() && !voteData.isIsVoted()) {
                titleText.setText(String.format("%s(%s)", voteVO.getTitle(),
                        titleText.getResources().getString(R.string.tap_vote)));
            } else if (2 == voteData.getStatus()) {
                titleText.setText(String.format("%s(%s)", voteVO.getTitle(),
                        titleText.getResources().getString(R.string.vote_end)));
            } else {
                titleText.setText(voteVO.getTitle());
            }

            // Each position is notified with its option as payload, so the existing adapter
            // updates rows in place instead of being recreated.
            RecyclerView.Adapter adapter = optionRecycler.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < options.size(); i++) {
                    adapter.notifyItemChanged(i, options.get(i));
                }
            }
        }
    }

    @Override
    public void bindContent() {
        VoteData voteData = data.voteVO;
        // Without `voteVO` nothing is bound, and the views keep whatever an earlier bind set.
        if (voteData == null) {
            return;
        }
        actionButtons.bind(voteData, getRefer(), activity, channelId);
        // Every time the action bar consults the interceptor, it returns true and opens the vote
        // detail with voted set to true when an article is bound.
        actionButtons.actionInterceptor = new BottomActionView.ActionInterceptor() {
            @Override
            public boolean shouldIntercept() {
                if (data != null) {
                    VoteDetailActivity.start(activity, voteData.getId(), true);
                }
                return true;
            }
        };
        itemView.setOnClickListener(new VoteClickListener(this));

        ListArticle dt = data;

        followButton.setVisibility(View.VISIBLE);
        // The default logo is set before the load, so a reused view does not keep a previous
        // publisher's logo while the new one loads.
        logoImage.setImageResource(R.drawable.ic_follow_default);
        logoImage.setPublisher(dt.publisher);
        ImageUtils.loadIntoView(logoImage, dt.publisher.logo, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);

        nameText.setText(dt.publisher.name);
        bottomTimeText.setText(TimeUtils.formatTimeAgo(data.postTime, false, true));
        // The follow button follows the vote's publisher, while the header name and logo above
        // come from the article's publisher.
        bindFollow(voteData.getPublisher());

        if (1 == voteData.getStatus() && !voteData.isIsVoted()) {
            titleText.setText(String.format("%s(%s)", voteData.getTitle(),
                    titleText.getResources().getString(R.string.tap_vote)));
        } else if (2 == voteData.getStatus()) {
            titleText.setText(String.format("%s(%s)", voteData.getTitle(),
                    titleText.getResources().getString(R.string.vote_end)));
        } else {
            titleText.setText(voteData.getTitle());
        }

        // This list is kept in `options` for `bindPayload` and gets the same percentage pass as
        // there.
        options = voteData.getOptions();

        int total = sumCounts(options);
        float percentLast = 1.f;
        for (int i = 0; i < options.size(); i++) {
            VoteData.OptionsBean optionsBean = options.get(i);
            optionsBean.isSelected = TextUtils.equals(optionsBean.getOptionId(), voteData.getSelectId());
            optionsBean.isVoted = voteData.isIsVoted();
            optionsBean.canVoted = !voteData.isIsVoted() && 2 != voteData.getStatus();
            if (i == options.size() - 1) {
                optionsBean.percent = percentLast >= 0.f ? percentLast : 0.f;
            } else {
                float percent = total == 0 ? 0.f : (optionsBean.getCount() * 1.f / total);
                // round to two decimals; the last option takes the remainder
                BigDecimal b = new BigDecimal(percent);
                optionsBean.percent = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                percentLast -= optionsBean.percent;
            }
        }
        // A new adapter is made on every full bind, carrying the current voted flag.
        VoteOptionAdapter optionAdapter = new VoteOptionAdapter(voteData.isIsVoted(), activity, fragment, options);
        optionRecycler.setFocusable(false);
        // With nested scrolling disabled, the option list does not scroll on its own inside the
        // feed.
        optionRecycler.setNestedScrollingEnabled(false);
        optionRecycler.setAdapter(optionAdapter);
        optionAdapter.listener = this;
    }


    @Override
    public void onOptionClick(VoteData.OptionsBean bean) {
        VoteData voteData = data.voteVO;
        if (voteData == null) {
            return;
        }
        // `canVoted` was computed during binding. Otherwise the tap is reported and the detail
        // opens with voted set to false.
        if (bean.canVoted) {
            VoteManager.getInstance().vote(voteData.getId(), bean.getOptionId());
        } else {
            reportVoteClick(voteData, false);
        }
    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.title = article.title;
        builder.sid = article.sid;
        builder.progress = article.isOffline ? "offline" : null;
        builder.channelId = channelId;
        builder.itemId = data.id;
        builder.followTopics = getSpecialCoverageId(article);
        builder.sourceType = "10";
        builder.action = "01";
        builder.refer = getRefer();

        return builder;
    }

    /**
     * The vote id is sent in the title field. The report goes out before the short-link check, so
     * it is sent even when a short link opens.
     */
    public final void reportVoteClick(VoteData voteData, boolean voted) {
        Report.Builder builder = new Report.Builder();
        builder.title = voteData.getId();
        builder.channelId = channelId;
        builder.itemId = data.id;
        builder.sid = data.sid;
        builder.contentExposesSupply = data.shortLink;
        builder.progress = data.isOffline ? "offline" : null;
        builder.sourceType = "10";
        builder.action = "10";
        builder.refer = getRefer();
        Analytics.reportOrQueue(builder.build());

        if (openShortLink(data)) {
            return;
        }
        VoteDetailActivity.start(activity, voteData.getId(), voted);
    }

    public final void bindFollow(ArticleSource articleSource) {
        // A null source leaves the button as it was. A source that cannot be followed, or has no
        // author id, hides it.
        if (articleSource == null) {
            return;
        }

        if (!articleSource.canFollow || TextUtils.isEmpty(articleSource.authorId)) {
            followButton.setVisibility(View.GONE);
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        boolean isFollow = articleSource.isFollow;
        if (isFollow) {
            // An already-followed source gets no click listener; only unfollowed sources get the
            // follow listener below.
            followButton.setOnClickListener(null);
        } else {
            followButton.setFollowListener(new FollowButton.FollowListener() {
                @Override
                public void onFollow(FollowButton button) {
                    FollowLabelData data = new FollowLabelData();
                    data.id = articleSource.authorId;
                    data.isFollowed = articleSource.isFollow;
                    data.name = data.displayName = articleSource.name;
                    data.logo = articleSource.authorLogo;
                    data.followType = "Audio";

                    // On success the source and the button take the new state. On error the button
                    // reverts to the state still stored on the source.
                    FollowManager.getInstance().toggleFollow(data, new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowChanged(boolean isFollow) {
                            articleSource.isFollow = isFollow;
                            button.setFollowed(isFollow);
                        }

                        @Override
                        public void onError(@Nullable Throwable e) {
                            button.setFollowed(articleSource.isFollow);
                        }
                    });
                    // This runs right after the toggle request, before the callback, using the
                    // button's current followed flag.
                    bindFollowRecommend(!button.followed);
                }
            });
        }
        followButton.setFollowed(isFollow);
    }

    /**
     * A null list sums to 0.
     */
    public final int sumCounts(List<VoteData.OptionsBean> list) {
        if (list == null) return 0;
        int total = 0;
        for (VoteData.OptionsBean optionsBean : list) {
            total += optionsBean.getCount();
        }
        return total;
    }
}
