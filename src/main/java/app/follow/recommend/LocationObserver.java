/*
 * RxJava observer that shows a location's name and detail as the follow page's title and
 * description. It registers its subscription with the presenter, and opens EmptyState for a
 * nameless location or OopsState on error.
 */
package app.follow.recommend;

import androidx.annotation.NonNull;

import app.football.view.FollowView;
import app.ui.placeholder.EmptyState;
import app.ui.placeholder.OopsState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.Location;
import com.fentedex.news.football.presenter.LeaguePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LocationObserver implements Observer<BaseResponse<Location>> {

    public final LeaguePresenter presenter;

    public LocationObserver(LeaguePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // The Disposable goes to the presenter so it can be disposed with the presenter's other
        // requests.
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull BaseResponse<Location> response) {
        // Other bizCode values are ignored, leaving the page as it was.
        if (response.bizCode == 10000) {
            Location location = response.data;
            FollowView view = presenter.getView();
            if (view != null) {
                // A null location or a location with a null name is treated as missing; detail may
                // be null and is passed on as is.
                if (location != null && location.name != null) {
                    view.showLabelTitle(location.name);
                    view.showLabelName(location.detail);
                } else {
                    view.openPage(EmptyState.class);
                }
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        FollowView view = presenter.getView();
        if (view != null) {
            // Errors open OopsState only while a view is attached.
            view.openPage(OopsState.class);
        }
    }

    @Override
    public void onComplete() {

    }
}
