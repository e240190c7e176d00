package com.fentedex.news.detailmore;

import com.fentedex.common.data.BaseResponse;
import com.transsnet.news.more.gh.R;

import app.push.notify.NewsUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The answer to pinning a post on top of its tribe (or removing it from the top): on success the
 * tribe info records the new state and the menu closes; otherwise a toast tells of the failure.
 */
public class TribeTopCallback implements Observer<BaseResponse<Object>> {

    public final MoreDialogFragment fragment;

    public TribeTopCallback(MoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<Object> response) {
        if (response != null && response.bizCode == 10000) {
            fragment.tribeInfo.isRelatedArticleIsTop = !fragment.tribeInfo.isRelatedArticleIsTop;
            MoreDialogFragment.finish(fragment);
        } else {
            NewsUtils.showToastRes(R.string.failed);
        }
    }

    @Override
    public void onError(Throwable e) {
        NewsUtils.showToastRes(R.string.failed);
    }

    @Override
    public void onComplete() {
    }
}
