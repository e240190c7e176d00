package com.fentedex.news.specialtopic;

import android.os.Bundle;

import app.feed.ArticlePresenter;
import app.special.topic.SpecialTopicFragment;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ArticleListFragment;

/**
 * The article list of a special topic (or of one of its categories), fed by SpecialTopicFragment.
 */
public class SpecialTopicListFragment extends ArticleListFragment {

    public static SpecialTopicListFragment newInstance(String topicId, ListArticle article, String categoryId, String tag) {
        SpecialTopicListFragment fragment = new SpecialTopicListFragment();
        Bundle args = new Bundle();
        args.putString("channel_id", topicId);
        args.putParcelable("article", article);
        args.putString("category_id", categoryId);
        args.putString("fragment_tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is its page's only content, not a pager's tab: it is shown whenever the page is,
        // so it loads on its first resume (no pager sets the visible hint).
        visibleToUser = true;
    }

    @Override
    public ArticlePresenter createPresenter() {
        Bundle args = requireArguments();
        return new SpecialTopicFragment(this, args.getString("channel_id"), args.getParcelable("article"),
                args.getString("category_id"), args.getString("fragment_tag"));
    }
}
