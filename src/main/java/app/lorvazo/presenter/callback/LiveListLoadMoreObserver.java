/*
 * Appends one page of articles to LorvaZoListPresenter's dataList, moves the paging cursor lastId
 * to the page's last id and tells the adapter which range was inserted. It then sets the
 * LiveListView state. Errors go to LorvaZoListPresenter.handleError with true, where the refresh
 * observer passes false.
 */
package app.lorvazo.presenter.callback;

import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.core.IdleState;
import app.lorvazo.view.LiveListView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.presenter.LorvaZoListPresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LiveListLoadMoreObserver implements Observer<BaseResponse<List<ListArticle>>> {

    public final LorvaZoListPresenter presenter;

    public LiveListLoadMoreObserver(LorvaZoListPresenter presenter) {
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
            // The cursor moves only on a non-empty page, so an empty page leaves lastId unchanged
            // for the next request.
            presenter.lastId = results.get(results.size() - 1).id;
        }
        // The size is read before addAll so the inserted range starts where the old data ended:
        // with 20 items and a page of 10, notifyItemRangeInserted(20, 10).
        int originSize = presenter.dataList.size();
        presenter.dataList.addAll(results);
        if (results.size() > 0) {
            if (presenter.adapter != null) {
                presenter.adapter.notifyItemRangeInserted(originSize, results.size());
            }
        }
        LiveListView view = presenter.getView();
        if (view != null) {
            // An empty list overall shows the empty state. Items with an empty page mean the end
            // was reached, so showNoMoreData is called.
            if (presenter.dataList.isEmpty()) {
                view.showStateView(EmptyStateNoAction.class);
            } else {
                if (results.size() > 0) {
                    view.showStateView(IdleState.class);
                    view.showAppendedItems();
                } else {
                    view.showNoMoreData();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LorvaZoListPresenter.handleError(presenter, e, true);
    }

    @Override
    public void onComplete() {

    }
}
