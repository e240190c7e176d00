/*
 * Starts loading a post's detail through the model. When the quic_request_enabled remote-config
 * flag is on, loadDetail subscribes to the accompany request first and then to the main request.
 * Otherwise only the main request runs. Each subscription gets its own MicroBlogDetailObserver
 * bound to this presenter.
 */
package com.fentedex.news.microblog.presenter;

import androidx.annotation.Nullable;

import app.microblog.presenter.MicroBlogDetailObserver;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.news.microblog.contract.MicroBlogDetailContract$Presenter;

import java.util.concurrent.atomic.AtomicInteger;

public class MicroBlogDetailPresenter extends MicroBlogDetailContract$Presenter {

    // set only while the accompany request runs next to the main one
    @Nullable
    public AtomicInteger pendingRequests;

    public void loadDetail(String articleId) {
        if (FirebaseRemoteConfig.getInstance().getBoolean("quic_request_enabled")) {
            pendingRequests = new AtomicInteger(0);
            model.getMicroBlogDetailAccompany(articleId)
                    .subscribe(new MicroBlogDetailObserver(this));
        } else {
            // Reset on every unflagged load, so a counter from an earlier flagged load is not left
            // behind.
            pendingRequests = null;
        }
        model.getMicroBlogDetail(articleId).subscribe(new MicroBlogDetailObserver(this));
    }
}
