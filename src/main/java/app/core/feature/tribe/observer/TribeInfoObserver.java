package app.core.feature.tribe.observer;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.tribe.data.TribeHomePageData;
import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a loaded tribe page to the presenter, when the server answered 10000 with the tribe asked
 * for; other answers and errors leave the page as it is.
 */
public class TribeInfoObserver implements Observer<BaseResponse<TribeHomePageData>> {
    public final TribeHomePagePresenter presenter;
    public final String tribeId;

    public TribeInfoObserver(TribeHomePagePresenter presenter, String tribeId) {
        this.presenter = presenter;
        this.tribeId = tribeId;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<TribeHomePageData> response) {
        if (response.bizCode == 10000 && response.data != null && response.data.tribeInfo != null
                && TextUtils.equals(response.data.tribeInfo.id, tribeId)) {
            presenter.onTribeInfoLoaded(response.data);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
