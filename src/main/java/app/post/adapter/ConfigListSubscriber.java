/*
 * Handles a config list response. When the business code is 10000 and a data list is present, it
 * decodes the post_hashtag_white_list entry from a JSON string array into the static
 * BasePostFragment.accountList. Completion, errors and subscription callbacks do nothing.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;
import com.google.gson.Gson;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.ui.BasePostFragment;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigListSubscriber implements Observer {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object baseResponse) {
        BaseResponse baseResponse2 = (BaseResponse) baseResponse;
        List list = (List) baseResponse2.data;
        // Any other business code, or a null data list, leaves accountList exactly as it was.
        if (baseResponse2.bizCode == 10000 && list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CommonConfigResponse commonConfigResponse = (CommonConfigResponse) list.get(i);
                // If more than one entry carries this key, the last one decoded successfully wins.
                if (Intrinsics.areEqual("post_hashtag_white_list", commonConfigResponse.getConfigKey())) {
                    try {
                        // A decode failure is caught and dropped, so the earlier list stays in
                        // place.
                        BasePostFragment.accountList = (List) new Gson().fromJson(commonConfigResponse.getConfigValue(), new StringListTypeToken2().getType());
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
}
