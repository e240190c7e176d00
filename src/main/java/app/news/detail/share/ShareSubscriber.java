/*
 * Receives a share-text response and stores its data as the dialog's custom share text when
 * bizCode is 10000. Other codes, errors and completion change nothing.
 */
package app.news.detail.share;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.newsdetail.share.ShareDialogFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class ShareSubscriber implements Observer {

    public final ShareDialogFragment fragment;

    public ShareSubscriber(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // Each item is cast to BaseResponse, so an item of any other type throws
        // ClassCastException.
        BaseResponse<String> response = (BaseResponse<String>) o;
        if (response.bizCode == 10000) {
            fragment.customShareText = response.data;
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
