/*
 * Renders a feed row that lists up to three related topics as tags in a flow layout, plus a "more"
 * entry. initView looks up the three views once. bindContent then rebuilds the tag adapter from
 * the bound ListArticle on every bind, and wires tag taps to open a topic homepage and the "more"
 * tap to open the follow-explore screen.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.R;

import app.feed.ArticlePresenter;
import app.feed.RelatedTopicsAdapter;

import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.offline.FlowLayout;

import java.util.List;

public class RelatedTopicsViewHolder extends BaseViewHolder<ListArticle> {
    public TextView titleView;
    public FlowLayout flowLayout;
    public LinearLayout moreView;

    public RelatedTopicsViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.title);
        flowLayout = itemView.findViewById(com.transsnet.news.more.gh.R.id.flow_layout);
        moreView = itemView.findViewById(com.transsnet.news.more.gh.R.id.more);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {

    }

    @Override
    public void bindContent() {
        // When no article is bound, nothing is reset, and the row keeps whatever it showed before.
        if (data == null) {
            return;
        }
        // An empty topic list gets an empty adapter before returning, so no tags from an earlier
        // bind stay on the row.
        if (data.relatedTopics.isEmpty()) {
            flowLayout.setAdapter(new RelatedTopicsAdapter(data.relatedTopics));
            return;
        }
        // show at most three related topics
        List<RelatedTopicsBean> topics;
        // subList is a view over the article's own list, not a copy; with 5 topics, only indices 0
        // to 2 are shown.
        if (data.relatedTopics.size() > 3) {
            topics = data.relatedTopics.subList(0, 3);
        } else {
            topics = data.relatedTopics;
        }
        final RelatedTopicsAdapter mAdapter = new RelatedTopicsAdapter(topics);
        flowLayout.setAdapter(mAdapter);
        if (null == topics)
            return;
        final List<RelatedTopicsBean> mTagDatas = topics;
        // position indexes the capped list, which is the same list the adapter shows, so tapping
        // the third of five tags opens topic index 2 with the "related_topics_hot" source.
        flowLayout.setOnItemClickListener((view, position, parent) -> {
            NewsTopicHomepageActivity.start(activity, mTagDatas.get(position).getTopicId(), "related_topics_hot");
        });
        moreView.setOnClickListener(v -> FollowExploreActivity.start(activity));
    }

}
