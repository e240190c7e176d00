package com.fentedex.news.listening.fragment;

import android.os.Bundle;

import app.feed.ArticlePresenter;

import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.listening.presenter.ListenHomePresenter;

/**
 * The listening home outside the main tabs: the "listening" channel's feed under its row of
 * listening channels (ListenHomePresenter).
 */
public class ListenHomeFragment extends ArticleListFragment {
    public static final String CHANNEL_ID = "listening";

    public ListenHomeFragment() {
        Bundle args = new Bundle();
        args.putString("channel_id", CHANNEL_ID);
        setArguments(args);
    }

    @Override
    public ArticlePresenter createPresenter() {
        return new ListenHomePresenter(this, CHANNEL_ID);
    }
}
