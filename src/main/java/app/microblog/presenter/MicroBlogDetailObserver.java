/*
 * RxJava observer for the detail-article request that shows the article or a load failure on the
 * presenter's view. When the presenter has a pendingRequests counter, onNext and onError share it:
 * a success adds 2 and an error adds 1, so the first success wins and a failure shows only after
 * two errors. Views that are gone or finishing are skipped.
 */
package app.microblog.presenter;

import android.text.TextUtils;

import app.microblog.view.MicroBlogDetailView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.presenter.MicroBlogDetailPresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MicroBlogDetailObserver implements Observer {
    public final MicroBlogDetailPresenter presenter;

    public MicroBlogDetailObserver(MicroBlogDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        boolean loadFailed = true;
        if (presenter.pendingRequests != null) {
            // only report the failure once the counter reaches 2
            presenter.pendingRequests.getAndIncrement();
            // Trace: error, error gives 1 then 2 and reports; success then error gives 2 then 3,
            // so the late error stays silent; with no counter every error is reported.
            if (presenter.pendingRequests.get() == 2) {
                loadFailed = true;
            } else {
                loadFailed = false;
            }
        }
        if (!loadFailed) {
            return;
        }

        MicroBlogDetailView view = presenter.getView();

        if (view == null || view.isFinishing()) {
            return;
        }
        view.setLoadFailed(true);
    }

    @Override
    public void onNext(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (presenter.pendingRequests != null) {
            // a result was already handled
            if (presenter.pendingRequests.get() >= 2) {
                return;
            }
            presenter.pendingRequests.getAndAdd(2);
        }

        ListArticle article = (ListArticle) response.data;

        MicroBlogDetailView view = presenter.getView();
        if (view == null || view.isFinishing()) {
            return;
        }
        if (article != null && !TextUtils.isEmpty(article.id)) {
            view.showArticle(article);
        } else {
            // An empty article or id passes false here, while onError passes true.
            view.setLoadFailed(false);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addDisposable(disposable);
    }

    @Override
    public void onComplete() {
    }
}
