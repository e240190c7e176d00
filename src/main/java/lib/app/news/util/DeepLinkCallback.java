/*
 * An RxJava observer of the short-link lookup. onNext opens the resolved URL when the answer has
 * business code 10000 and non-empty data, and opens the short link otherwise. onError opens the
 * short link, and the subscribe and complete signals are ignored.
 */
package lib.app.news.util;

import android.net.Uri;
import android.text.TextUtils;

import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.rx.HandlerUtils;

import com.fentedex.common.data.BaseResponse;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Opens the page a short link ("&lt;base&gt;s/&lt;code&gt;") stands for, once the server has given its
 * original URL; when the server cannot, the short link itself is opened.
 */
public class DeepLinkCallback implements Observer<BaseResponse<String>> {
    public final Uri shortLink;

    public DeepLinkCallback(Uri shortLink) {
        this.shortLink = shortLink;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<String> response) {
        if (response != null && response.bizCode == 10000 && !TextUtils.isEmpty(response.data)) {
            open(Uri.parse(response.data));
        } else {
            open(shortLink);
        }
    }

    @Override
    public void onError(Throwable e) {
        open(shortLink);
    }

    @Override
    public void onComplete() {
    }

    public static void open(Uri link) {
        // Both the Uri and its string form go to the rewrite, and its result is what gets routed.
        Uri route = NewsUtils.rewriteDeepLink(link, link.toString());
        // Routing is posted to the main thread. When no UI router service is found, the link is
        // not opened at all.
        HandlerUtils.postMain(() -> {
            UIRouter router = AppUtils.getService(UIBusService.class);
            if (router != null) {
                router.openUri(route, null);
            }
        });
    }
}
