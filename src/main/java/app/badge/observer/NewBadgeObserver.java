package app.badge.observer;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.base.BaseApplication;
import app.rx.ForegroundTracker;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.UserBadge;
import com.fentedex.news.user.badge.NewBadgeDialog;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows the badges the user has newly earned, one dialog each, over the screen in front.
 */
public class NewBadgeObserver implements Observer<BaseResponse<List<UserBadge>>> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull BaseResponse<List<UserBadge>> response) {
        if (response.bizCode != 10000 || response.data == null) {
            return;
        }
        Activity activity = ForegroundTracker.get(BaseApplication.instance).getForegroundActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (UserBadge badge : response.data) {
            new NewBadgeDialog(activity, badge).show();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
