/*
 * Loads the home screen's hot-search terms. A response with data replaces the fragment's list,
 * records the load time, messages the fragment's handler and restarts the rotation.
 */
package app.feed.ui;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.fragment.HomeFragment;

import java.util.Collection;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeDataObserver implements Observer<BaseResponse> {

    public final HomeFragment fragment;

    public HomeDataObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(BaseResponse response) {
        if (response.data != null) {
            // Clear then addAll replaces the contents in place; a null data field leaves the old
            // list untouched.
            fragment.hotSearches.clear();
            fragment.hotSearches.addAll((Collection) response.data);
            fragment.lastSearchLoadTime = System.currentTimeMillis();
            fragment.handler.sendEmptyMessage(1234);
            fragment.scheduleHotSearchRotate();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored in the fragment, so the fragment holds the handle to dispose this request.
        fragment.disposable = d;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
