/*
 * Replaces LorvaZoListPresenter's dataList with the items from a refresh, sets lastId from the
 * last one and redraws the whole adapter. It stops video playback, then shows the content or the
 * empty state on the LiveListView. The load-more observer appends later pages using the lastId set
 * here.
 */
package app.lorvazo.presenter.callback;

import app.base.BaseApplication;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.core.IdleState;
import app.lorvazo.view.LiveListView;
import app.player.core.manager.VideoPlayerManager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.presenter.LorvaZoListPresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LiveListRefreshObserver implements Observer<BaseResponse<List<ListArticle>>> {

    public final LorvaZoListPresenter presenter;

    public LiveListRefreshObserver(LorvaZoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<List<ListArticle>> response) {
        List<ListArticle> results = response.data;
        if (results == null) {
            results = new ArrayList<>();
        }
        if (!results.isEmpty()) {
            // If the refresh returns nothing, lastId keeps its old value even though dataList is
            // cleared below.
            presenter.lastId = results.get(results.size() - 1).id;
        }

        // Clearing first makes a refresh replace the list rather than extend it; null data
        // therefore empties it.
        presenter.dataList.clear();
        presenter.dataList.addAll(results);
        if (presenter.adapter != null) {
            presenter.adapter.notifyDataSetChanged();
            // Playback is stopped only when an adapter is set, together with the full redraw.
            VideoPlayerManager.getInstance(BaseApplication.instance).stopPlayback();
        }
        LiveListView view = presenter.getView();
        if (view != null) {
            if (presenter.dataList.isEmpty()) {
                view.showStateView(EmptyStateNoAction.class);
            } else {
                view.showStateView(IdleState.class);
                view.showContent();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LorvaZoListPresenter.handleError(presenter, e, false);
    }

    @Override
    public void onComplete() {

    }
}
