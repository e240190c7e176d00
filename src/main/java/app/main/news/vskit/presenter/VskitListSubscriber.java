package app.main.news.vskit.presenter;

import app.ui.placeholder.core.IdleState;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.transsnet.news.more.gh.R;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes one page of Lannetro videos into the presenter's list: a refresh tells how many new videos
 * came, a load-more with nothing new means there is no more.
 */
public class VskitListSubscriber implements Observer<BaseResponse<List<ListVideo>>> {
    public final VskitListPresenter presenter;
    public final boolean refresh;

    /** A pull-to-refresh page. */
    public VskitListSubscriber(VskitListPresenter presenter) {
        this(presenter, true);
    }

    public VskitListSubscriber(VskitListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<List<ListVideo>> response) {
        if (response == null || response.bizCode != 10000 || response.data == null) {
            onError(new IllegalStateException("bizCode " + (response == null ? "none" : response.bizCode)));
            return;
        }
        int added = presenter.merge(response.data, refresh);
        presenter.view.refresh();
        // the list takes the place of the loading state the first load showed
        presenter.view.openPage(IdleState.class);
        if (refresh) {
            presenter.view.setLikeState(true, added);
        } else if (added == 0) {
            presenter.view.showEmpty();
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();
        presenter.view.showTab(R.string.lannetro_load_failed);
    }

    @Override
    public void onComplete() {
    }
}
