package com.fentedex.news.detailmore;

import com.fentedex.common.data.BaseResponse;
import com.transsnet.news.more.gh.R;

import app.feed.event.DeleteItemEvent;
import app.push.notify.NewsUtils;
import app.rx.RxBus;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The answer to removing a post from a tribe: on success (bizCode 10000 and true) the feed lists
 * drop the post and the menu closes; otherwise a toast tells of the failure.
 */
public class DeleteTribeCallback implements Observer<BaseResponse<Boolean>> {

    public final MoreDialogFragment fragment;

    public DeleteTribeCallback(MoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<Boolean> response) {
        if (response != null && response.bizCode == 10000 && Boolean.TRUE.equals(response.data)) {
            RxBus.Holder.INSTANCE.post(new DeleteItemEvent(fragment.contentId));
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
