/*
 * Shows a nested RecyclerView of related articles from an ArticleListData item, and plays a
 * slide-in animation on the row the first time that item is bound. The item's hasMore field
 * records whether the animation has already run.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import app.feed.item.ArticleListData;
import app.push.notify.NewsUtils;

import com.fentedex.news.adapter.RelatedNewsAdapter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class RelatedNewsViewHolder extends BaseViewHolder<ArticleListData> {
    public View rootView;
    public RecyclerView newsList;
    public RelatedNewsViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
    @Override
    public void initView(@NonNull View itemView) {
        rootView = itemView;
        newsList = itemView.findViewById(R.id.ry_news);
    }

    @Override
    public void bindContent() {
        // A new adapter is created on every bind and replaces the previous one, so no adapter
        // state carries over between items.
        RelatedNewsAdapter adapter = new RelatedNewsAdapter(fragment, activity, channelId);
        newsList.setAdapter(adapter);
        adapter.setArticles(data.articles);
        // hasMore serves here as an "already animated" flag. A false value plays the slide-in once
        // and sets it to true, so later binds of the same data do not replay it.
        if (!data.hasMore) {
            data.hasMore = true;
            // slide in from the reading direction's side
            boolean re = NewsUtils.isRtlLayout(rootView.getContext());
            if (re) {
                Animation animation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.slide_in_left);
                rootView.startAnimation(animation);
            } else {
                Animation animation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.slide_in_right);
                rootView.startAnimation(animation);
            }
        }
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List payloads) {

    }
}
