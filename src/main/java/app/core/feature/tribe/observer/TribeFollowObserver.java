package app.core.feature.tribe.observer;

import androidx.annotation.Nullable;

import app.core.news.tribe.TribeFollowManager;

import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;

/**
 * The page's join button: whether the join or leave went through or failed, the presenter shows
 * the tribe's join state as it now is.
 */
public class TribeFollowObserver implements TribeFollowManager.TribeFollowCallback {
    public final TribeHomePagePresenter presenter;

    public TribeFollowObserver(TribeHomePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(boolean toJoin) {
        presenter.onJoinStateChanged();
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        presenter.onJoinStateChanged();
    }
}
