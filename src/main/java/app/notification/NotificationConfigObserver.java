/*
 * RxJava observer for a common-config response that forwards the notification hot-bar config to
 * HotSearchReceiver. onNext casts the item to a BaseResponse holding a list of
 * CommonConfigResponse. Only a response with bizCode 10000 and non-null data is scanned. Each
 * entry keyed notification_hot_bar with a non-empty value is sent on with the application
 * instance. Subscription, error and completion are ignored.
 */
package app.notification;

import android.text.TextUtils;
import android.util.Log;

import app.base.BaseApplication;
import app.receiver.HotSearchReceiver;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class NotificationConfigObserver implements Observer {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object o) {
        // Unchecked cast: an item of any other type throws ClassCastException here.
        BaseResponse<List<CommonConfigResponse>> baseResponse = (BaseResponse<List<CommonConfigResponse>>) o;
        List<CommonConfigResponse> commonConfigs = baseResponse.data;
        if (baseResponse.bizCode == 10000 && commonConfigs != null) {
            // The loop does not stop at the first match, so every matching entry is forwarded,
            // including duplicates.
            for (int i = 0; i < commonConfigs.size(); i++) {
                CommonConfigResponse response = commonConfigs.get(i);
                // notification hot bar
                if ("notification_hot_bar".equals(response.getConfigKey())) {
                    // Exceptions are caught per entry and logged, so one failing entry does not
                    // stop the loop over the remaining configs.
                    try {
                        String json = response.getConfigValue();
                        if (!TextUtils.isEmpty(json)) {
                            HotSearchReceiver.sendHotSearchList(BaseApplication.instance, json);
                        }
                    } catch (Exception exception) {
                        Log.e("NotificationConfigObserver", Log.getStackTraceString(exception));
                    }
                }

            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
