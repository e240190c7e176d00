package com.fentedex.news.lorvazo.presenter;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.lorvazo.presenter.callback.LiveListLoadMoreObserver;
import app.lorvazo.presenter.callback.LiveListRefreshObserver;
import app.lorvazo.view.LiveListView;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.IdleState;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages the updates of one live stream. dataList is the adapter's list; lastId is the cursor of
 * the next page (null before the first one).
 */
public class LorvaZoListPresenter extends BasePresenter<BaseModel, LiveListView> {

    public static final int PAGE_SIZE = 20;

    public final List<ListArticle> dataList = new ArrayList<>();
    public String lastId;
    public RecyclerView.Adapter adapter;

    public void refresh(String liveId) {
        ServiceFactory.create(ApiService.class).getLiveUpdates(liveId, "first", PAGE_SIZE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new LiveListRefreshObserver(this));
    }

    public void loadMore(String liveId) {
        ServiceFactory.create(ApiService.class).getLiveUpdates(liveId, lastId == null ? "first" : lastId, PAGE_SIZE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new LiveListLoadMoreObserver(this));
    }

    /**
     * Updates already on screen stay there: a failed page only ends the loading, and a failed
     * load-more also says so. With nothing shown, a connection failure gets the network state and
     * any other failure the oops state.
     */
    public static void handleError(LorvaZoListPresenter presenter, Throwable e, boolean loadMore) {
        LiveListView view = presenter.getView();
        if (view == null) {
            return;
        }
        if (!presenter.dataList.isEmpty()) {
            view.showStateView(IdleState.class);
            if (loadMore) {
                view.showToast(BaseApplication.getContext().getString(R.string.live_load_failed));
            }
            return;
        }
        view.showStateView(e instanceof ConnectException ? NetErrorState.class : OopsState.class);
    }
}
