/*
 * Abstract presenter type that pairs the tribe home page model with TribeHomeView; it declares no
 * members.
 */
package com.fentedex.news.tribe.contract;

import app.core.feature.tribe.contract.TribeHomeView;

import com.fentedex.common.mvpbase.BasePresenter;

public abstract class TribeHomePageContract$Presenter extends BasePresenter<TribeHomePageContract$Model, TribeHomeView> {
}
