/*
 * Receives the result of a post edit request as an RxJava observer and reports the outcome to
 * PostService for the post held in the edit source. A bizCode of 10000 is success, and the
 * response data is passed on as a string.
 */
package app.post;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.service.PostService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PostEditObserver implements Observer {
    public final PostService.EditSource source;

    public PostEditObserver(PostService.EditSource editSource) {
        this.source = editSource;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object obj) {
        BaseResponse baseResponse = (BaseResponse) obj;
        if (baseResponse.bizCode == 10000) {
            PostService.onPostSuccess(this.source.service, this.source.post, (String) baseResponse.data);
        } else {
            // Any other bizCode is a failure and passes on the server's message.
            PostService.onPostFailure(this.source.service, this.source.post, baseResponse.message);
        }
    }

    @Override
    public void onError(Throwable th) {
        // A stream error has no server response, so the failure is reported with a null message.
        PostService.onPostFailure(this.source.service, this.source.post, null);
    }

    @Override
    public void onComplete() {
    }
}
