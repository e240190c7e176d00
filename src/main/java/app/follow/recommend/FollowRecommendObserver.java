/*
 * RxJava observer that turns a successful recommended-label response into a
 * FollowRecommendListData tagged with the source given at construction and hands it to the
 * presenter's view.
 */
package app.follow.recommend;

import androidx.annotation.NonNull;

import app.football.view.FollowView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.football.presenter.LeaguePresenter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FollowRecommendObserver implements Observer<BaseResponse<List<FollowLabelData>>> {

    public final LeaguePresenter presenter;
    public final String source;

    public FollowRecommendObserver(LeaguePresenter presenter, String source) {
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull BaseResponse<List<FollowLabelData>> response) {
        // Only bizCode 10000 is handled; other codes, errors and completion are all ignored, so
        // nothing is shown for them.
        if (response.bizCode == 10000) {
            FollowRecommendListData data = new FollowRecommendListData(source);
            // response.data is passed through as is, so a null list reaches the view wrapped in
            // the data object.
            data.setFollowLabelData(response.data);
            FollowView view = presenter.getView();
            // getView returns null once the view is gone, and the result is then dropped.
            if (view != null) {
                view.addRecommendList(data);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {
    }
}
