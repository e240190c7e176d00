/*
 * Observer for a later page of explore labels. Its subscription goes to the presenter. A non-empty
 * page is appended through setLabels with true and then stops the view's refresh indicator. A null
 * or empty page tells the view there is nothing more to load.
 */
package shared.app.news.explore.consumer;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.explore.presenter.ExplorePresenter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import shared.app.news.explore.contract.TabSelectable;

/**
 * Next page of the explore labels: appended to the grid; an empty page ends the paging.
 */
public class ExploreLoadMoreConsumer implements Observer<BaseResponse<List<FollowLabelData>>> {
    public final ExplorePresenter presenter;

    public ExploreLoadMoreConsumer(ExplorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<List<FollowLabelData>> response) {
        TabSelectable view = presenter.getView();
        // Null and empty data are treated alike: the labels are left untouched and paging ends.
        if (response.data == null || response.data.isEmpty()) {
            if (view != null) {
                view.finishLoadMore();
            }
            return;
        }
        presenter.setLabels(response.data, true);
        if (view != null) {
            // A successful page ends with stopRefresh, the same call onError makes below.
            view.stopRefresh();
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error leaves the labels and the shown page as they are.
        TabSelectable view = presenter.getView();
        if (view != null) {
            view.stopRefresh();
        }
    }

    @Override
    public void onComplete() {
    }
}
