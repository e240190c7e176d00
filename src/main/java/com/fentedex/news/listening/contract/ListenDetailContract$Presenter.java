package com.fentedex.news.listening.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import core.app.news.listening.view.ListenDetailView;

/**
 * Presenter of the podcast episode screen: loads the episode and its recommendations.
 */
public abstract class ListenDetailContract$Presenter extends BasePresenter<ListenDetailContract$Model, ListenDetailView> {

    public abstract void initData(String audioId);

    public abstract void recommendPodcast(String audioId);
}
