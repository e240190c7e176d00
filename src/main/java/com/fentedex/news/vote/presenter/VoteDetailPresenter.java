package com.fentedex.news.vote.presenter;

import app.vote.view.VoteView;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.vote.model.VoteDetailModel;

/**
 * Loads one vote for the detail screen: loading first, then the vote, the empty state when the
 * answer holds none, or the error state when the request fails.
 */
public class VoteDetailPresenter extends BasePresenter<VoteDetailModel, VoteView> {

    public void loadDetail(String voteId) {
        VoteView view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        addDisposable(model.getVoteDetail(voteId).subscribe(response -> {
            VoteView v = getView();
            if (v == null) {
                return;
            }
            v.hideLoading();
            if (response == null || response.data == null) {
                v.showEmpty();
            } else {
                v.showVoteData(response.data);
            }
        }, error -> {
            VoteView v = getView();
            if (v != null) {
                v.hideLoading();
                v.showError();
            }
        }));
    }
}
