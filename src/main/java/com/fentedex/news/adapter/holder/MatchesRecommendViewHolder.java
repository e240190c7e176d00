/*
 * Feed row that shows one recommended football match inside a nested RecyclerView. bindContent
 * wraps the row's match in a one-item list and hands it to a fresh FeedMatchesAdapter, tagged
 * "feed_match" and the row's channel. bindPayload only asks the existing adapter to redraw,
 * leaving the list as it was.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import app.push.notify.NewsUtils;

import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.adapter.FeedMatchesAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class MatchesRecommendViewHolder extends BaseViewHolder<ListArticle> {

    public RecyclerView recommendRecyclerView;

    public MatchesRecommendViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        recommendRecyclerView = itemView.findViewById(R.id.rv_recommend_matches);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List payloads) {
        // Payload updates reuse the adapter from the last bindContent. If bindContent has not run
        // yet, there is no adapter and nothing happens.
        RecyclerView.Adapter adapter = recommendRecyclerView.getAdapter();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindContent() {
        // A new list and adapter are built on each full bind, so a recycled row shows its current
        // data.footballMatch.
        ArrayList<Match> footballMatches = new ArrayList<>();
        footballMatches.add(data.footballMatch);
        FeedMatchesAdapter listAdapter = new FeedMatchesAdapter(activity, fragment, footballMatches, "feed_match", channelId);
        recommendRecyclerView.setFocusable(false);
        // With nested scrolling off, the inner list does not take scroll gestures from the
        // surrounding feed.
        recommendRecyclerView.setNestedScrollingEnabled(false);
        // A recycled holder keeps the decoration it got on its first bind.
        if (recommendRecyclerView.getItemDecorationCount() == 0) {
            // The three spacing values are given in dp and converted to pixels for the activity's
            // screen density.
            recommendRecyclerView.addItemDecoration(new Decoration(recommendRecyclerView.getContext(), NewsUtils
                .intDpToPx(activity,1),NewsUtils
                .intDpToPx(activity,16),NewsUtils
                .intDpToPx(activity,16)));
        }
        recommendRecyclerView.setAdapter(listAdapter);
    }
}
