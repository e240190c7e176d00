/*
 * RxJava observer for the detail-page ad request that builds the banner in the fragment's ad
 * container. A response is used only when bizCode is 10000, data is present and isShow is set, and
 * the fragment still has a context; it then inflates the container, logs an impression, wires the
 * image click and close button, and loads the image. Errors are ignored, so a failed request just
 * leaves no banner.
 */
package app.microblog.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.analytics.Analytics;
import app.rx.ImageUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.UserCenterAdData;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;
import com.transsnet.news.more.gh.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdResponseObserver implements Observer {

    public final MicroBlogDetailFragment fragment;

    public AdResponseObserver(MicroBlogDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (response.bizCode != 10000) {
            return;
        }
        UserCenterAdData data = (UserCenterAdData) response.data;
        if (data == null || fragment.getContext() == null || !data.isShow) {
            return;
        }

        // The impression report follows inflation, so it is sent only for banners that are
        // actually built.
        View view = fragment.adContainer.inflate();

        Report.Builder builder = new Report.Builder();
        builder.action = "01";
        builder.refer = "microblog_detail_banner";
        builder.itemId = data.linkUrl;
        Analytics.reportOrQueue(builder.build());

        // Each required child is checked, and a missing one throws a NullPointerException that
        // names it.
        TextView btnClose = (AppCompatTextView) view.findViewById(R.id.close);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("close"));
        }
        View closeBg = view.findViewById(R.id.close_bg);
        if (closeBg == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("closeBg"));
        }
        ImageView listAd = view.findViewById(R.id.list_ad);
        if (listAd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("listAd"));
        }
        // the inflated banner root is a FrameLayout
        FrameLayout root = (FrameLayout) view;

        listAd.setOnClickListener(new AdBannerClickListener(this, data));
        // ic_default is passed for both drawable arguments.
        ImageUtils.loadWithPlaceholder(fragment.getContext(),
            data.imageUrl,
            listAd,
            R.drawable.ic_default,
            R.drawable.ic_default);

        // The close controls show only when the ad allows closing; the click listener below is
        // attached either way.
        if (data.canClose) {
            btnClose.setVisibility(View.VISIBLE);
            closeBg.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
            closeBg.setVisibility(View.GONE);
        }

        // Closing hides the whole ad container, not just the inflated banner.
        btnClose.setOnClickListener(v -> {
            fragment.adContainer.setVisibility(View.GONE);
        });
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        fragment.disposables.add(disposable);
    }

    @Override
    public void onComplete() {
    }
}
