/*
 * Maps a single-article response for LorvaZoPresenter onto the LiveArticleView, showing the
 * article or an empty, error or network-error state. The subscription is handed to the presenter
 * through addDisposable. Once presenter.article holds an article, a later failure or an empty
 * success keeps it, so error states replace the screen only while nothing has been shown.
 */
package app.lorvazo.presenter.callback;

import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.IdleState;
import app.lorvazo.view.LiveArticleView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.presenter.LorvaZoPresenter;

import java.net.ConnectException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LiveArticleObserver implements Observer<BaseResponse<ListArticle>> {

    public final LorvaZoPresenter presenter;

    public LiveArticleObserver(LorvaZoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<ListArticle> response) {
        // A bizCode of 10000 counts as success; any other code is handled as a business failure.
        if (response.bizCode == 10000) {
            // Null data keeps the previous article, so a successful reply with no data after a
            // load still shows the old one.
            if (response.data != null) {
                presenter.article = response.data;
            }
            // If getView returns null, state updates are dropped, but presenter.article has
            // already been updated.
            LiveArticleView view = presenter.getView();
            if (view != null) {
                if (presenter.article != null) {
                    view.showArticle(presenter.article);
                    view.showStateView(IdleState.class);
                } else {
                    view.showStateView(EmptyStateNoAction.class);
                }
            }
        } else {
            // A failed code shows OopsState only when no article has been loaded yet.
            if (presenter.article == null) {
                LiveArticleView view = presenter.getView();
                if (view != null) {
                    view.showStateView(OopsState.class);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.article != null) {
            // have a result data, ignore the error
            return;
        }
        LiveArticleView view = presenter.getView();
        if (view != null) {
            // A ConnectException gets the network error state; every other throwable gets the
            // generic one.
            if (e instanceof ConnectException) {
                view.showStateView(NetErrorState.class);
            } else {
                view.showStateView(OopsState.class);
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
