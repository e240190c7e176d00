/*
 * Abstract presenter that binds the match-details contract's Model to a MatchListView through
 * BasePresenter.
 */
package com.fentedex.news.football.contract;

import app.football.view.MatchListView;

import com.fentedex.common.mvpbase.BasePresenter;

public abstract class MatchDetailsContract$Presenter extends BasePresenter<MatchDetailsContract$Model, MatchListView> {}
