/*
 * Receives the fame hall answer on an RxJava stream and hands its subscription to the presenter so
 * it can be disposed there; only a successful answer that has data is forwarded.
 */
package app.core.feature.tribe.observer;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a tribe's fame hall to the presenter when the server answered 10000 with data.
 */
public class TribeFameObserver implements Observer<BaseResponse<TribeFameInfo>> {
    public final TribeHomePagePresenter presenter;

    public TribeFameObserver(TribeHomePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<TribeFameInfo> response) {
        // Any other bizCode or null data is dropped without a word, and errors are swallowed too,
        // so nothing on the page changes.
        if (response.bizCode == 10000 && response.data != null) {
            presenter.onFameInfoLoaded(response.data);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
