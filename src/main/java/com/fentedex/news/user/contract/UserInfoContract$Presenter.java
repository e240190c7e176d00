/*
 * Binds the presenter base for user profiles to this model contract and to UserInfoView.
 */
package com.fentedex.news.user.contract;

import app.user.contract.UserInfoView;

import com.fentedex.common.mvpbase.BasePresenter;

public abstract class UserInfoContract$Presenter extends BasePresenter<UserInfoContract$Model, UserInfoView> {
}
