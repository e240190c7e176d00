/*
 * Shows a feed row of recommended football matches, with a View more link to the full match list.
 * The nested list is set up once in initView, with a divider decoration and no nested scrolling.
 * On every bind, bindContent builds a FeedMatchesAdapter over the current data's matches under the
 * second_match tag.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.feed.item.MatchListData;
import app.push.notify.NewsUtils;

import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.adapter.FeedMatchesAdapter;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class FootballRecommendMatchFollowViewHolder extends BaseViewHolder<MatchListData> {

    public RecyclerView matchRecycler;

    public LinearLayout viewMoreContainer;

    public FootballRecommendMatchFollowViewHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView
    ) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        matchRecycler = itemView.findViewById(R.id.rv_recommend_matches);
        viewMoreContainer = itemView.findViewById(R.id.tv_view_more);
        // The inner list neither takes focus nor scrolls by itself, so the outer feed does the
        // scrolling.
        matchRecycler.setFocusable(false);
        matchRecycler.setNestedScrollingEnabled(false);
        // The decoration receives 1 dp, 16 dp and 16 dp, converted to pixels for this activity.
        // Adding it in initView rather than bindContent keeps decorations from piling up, since
        // each addItemDecoration call adds another one.
        Decoration decoration = new Decoration(
                matchRecycler.getContext(),
                NewsUtils.intDpToPx(activity, 1),
                NewsUtils.intDpToPx(activity, 16),
                NewsUtils.intDpToPx(activity, 16)
        );
        matchRecycler.addItemDecoration(decoration);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
    }

    @Override
    public void bindContent() {
        List<Match> matches = data.matches;
        FeedMatchesAdapter adapter = new FeedMatchesAdapter(
                activity,
                fragment,
                matches,
                "second_match"
        );
        matchRecycler.setAdapter(adapter);
        // A click reports football_view_more with the value 3, then opens MatchListActivity.
        viewMoreContainer.setOnClickListener(v->{
            Analytics.reportNewsActionNoTime(null, "3", "football_view_more", null);
            MatchListActivity.start(activity);
        });
    }
}
