/*
 * Wraps the recommended follows in a FollowRecommendListData tagged with source and hands it to
 * the presenter's view; the subscription goes to the presenter so it can be disposed there.
 */
package app.core.news.profile.observer;

import androidx.annotation.NonNull;

import app.user.contract.UserInfoView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.user.presenter.UserInfoPresenter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands the follows recommended after following a user to the profile screen. Only bizCode 10000
 * is shown; failures show nothing.
 */
public class FollowRecommendObserver implements Observer<BaseResponse<List<FollowLabelData>>> {

    public final UserInfoPresenter presenter;
    public final String source;

    public FollowRecommendObserver(UserInfoPresenter presenter, String source) {
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull BaseResponse<List<FollowLabelData>> response) {
        // Only bizCode is checked, so a success whose data is null still builds the list object
        // and passes the null to setFollowLabelData.
        if (response.bizCode != 10000) {
            return;
        }
        FollowRecommendListData data = new FollowRecommendListData(source);
        data.setFollowLabelData(response.data);
        // The view is fetched when the answer arrives and may be null by then, for example once
        // the screen is detached; the result is then dropped.
        UserInfoView view = presenter.getView();
        if (view != null) {
            view.showFollowRecommend(data);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
