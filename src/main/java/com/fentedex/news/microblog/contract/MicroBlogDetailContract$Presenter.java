/*
 * Presenter base for the post-detail screen that ties the contract's model to MicroBlogDetailView
 * and adds nothing of its own.
 */
package com.fentedex.news.microblog.contract;

import app.microblog.view.MicroBlogDetailView;

import com.fentedex.common.mvpbase.BasePresenter;

public abstract class MicroBlogDetailContract$Presenter extends BasePresenter<MicroBlogDetailContract$Model, MicroBlogDetailView> {

}
