/*
 * RxJava Observer that reads a common-config response. When bizCode is 10000 and the data list is
 * non-null, it takes the value of the post_hashtag_white_list entry, parses it with Gson as a list
 * of strings and stores it in the static BasePostActivity.hashtagWhiteList. Subscription, errors
 * and completion are ignored.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;
import com.google.gson.Gson;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.ui.BasePostActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class CommonConfigObserver implements Observer {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object object) {
        BaseResponse listBaseResponse = (BaseResponse) object;
        List body = (List) listBaseResponse.data;
        if (listBaseResponse.bizCode == 10000 && body != null) {
            int size = body.size();
            for (int i = 0; i < size; i++) {
                CommonConfigResponse it = (CommonConfigResponse) body.get(i);
                if ("post_hashtag_white_list".equals(it.getConfigKey())) {
                    // A value that fails to parse leaves the previous whitelist in place, and if
                    // several entries carry the key, the last one that parses wins.
                    try {
                        String configValue = it.getConfigValue();
                        BasePostActivity.hashtagWhiteList = (List) new Gson().fromJson(configValue, new StringListTypeToken().getType());
                    } catch (Exception ignored) {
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
