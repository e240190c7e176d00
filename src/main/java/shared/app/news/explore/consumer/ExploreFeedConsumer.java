/*
 * Observer for the first page of explore labels. Each subscription is handed to the presenter,
 * which holds it for disposal. A page's data replaces the presenter's labels. The view then stops
 * its load-more indicator and shows either the grid or a state page over it.
 */
package shared.app.news.explore.consumer;

import app.push.notify.NewsUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.IdleState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.explore.presenter.ExplorePresenter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import shared.app.news.explore.contract.TabSelectable;

/**
 * First page of the explore labels: replaces the labels and shows the grid, or the empty, network
 * or error page when there is nothing to show.
 */
public class ExploreFeedConsumer implements Observer<BaseResponse<List<FollowLabelData>>> {
    public final ExplorePresenter presenter;

    public ExploreFeedConsumer(ExplorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<List<FollowLabelData>> response) {
        // Null data leaves the current labels as they are, but the view still gets a state page
        // chosen below.
        if (response.data != null) {
            presenter.setLabels(response.data, false);
        }
        TabSelectable view = presenter.getView();
        if (view != null) {
            view.stopLoadMore();
            // The page choice reads presenter.items, while onError reads presenter.labels.
            view.selectTab(presenter.items.isEmpty() ? EmptyStateNoAction.class : IdleState.class);
        }
    }

    @Override
    public void onError(Throwable e) {
        // With no view attached the error has no visible effect.
        TabSelectable view = presenter.getView();
        if (view != null) {
            view.stopLoadMore();
            // An error replaces the page only when no labels are loaded. With labels already on
            // screen, the grid stays and only the indicator stops.
            if (presenter.labels.isEmpty()) {
                view.selectTab(NewsUtils.isNetworkError(e) ? NetErrorState.class : OopsState.class);
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
