/*
 * Abstract presenter that binds the league contract's Model to a FollowView through BasePresenter.
 */
package com.fentedex.news.football.contract;

import app.football.view.FollowView;

import com.fentedex.common.mvpbase.BasePresenter;

public abstract class LeagueContract$Presenter extends BasePresenter<LeagueContract$Model, FollowView> {}
