/*
 * Observer for the home popup request. When the response's bizCode is 10000, it opens
 * HomePopActivity from MainActivity with the response data. Any other code, an error or completion
 * does nothing.
 */
package app.ui.listener;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.activity.HomePopActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.HomeAd;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomePopObserver implements Observer<BaseResponse<HomeAd>> {

    public final MainActivity activity;

    public HomePopObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<HomeAd> response) {
        if (response.bizCode == 10000) {
            // response.data is passed on as it is, with no null check here.
            HomePopActivity.start(activity, response.data);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
