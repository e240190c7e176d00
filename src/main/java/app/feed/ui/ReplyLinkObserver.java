/*
 * Shows or hides the reply screen's link view based on a link lookup response. A valid link makes
 * the view visible and clickable, and a click logs the link to analytics and opens it through the
 * UI router; any other response, or an error, hides the view.
 */
package app.feed.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.analytics.Analytics;
import app.helper.AppUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.PostLinkInfo;
import com.fentedex.news.fragment.RepliesFragment;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ReplyLinkObserver implements Observer<BaseResponse<PostLinkInfo>> {

    public final RepliesFragment fragment;

    public ReplyLinkObserver(RepliesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<PostLinkInfo> response) {
        Activity activity = fragment.getActivity();
        // Skips all view changes once the activity is gone or finishing; onError has no such
        // check.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // All four must hold; for example, a 10000 response whose link is empty still hides the
        // view.
        if (response != null && response.bizCode == 10000 && response.data != null && !TextUtils.isEmpty(response.data.link)) {
            fragment.linkView.setVisibility(View.VISIBLE);
            fragment.linkView.setOnClickListener(v -> {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.itemId = fragment.commentId;
                builder.actionParam = response.data.link;
                builder.refer = "reply_detail";
                Analytics.reportOrQueue(builder.build());
                UIRouter uiRouter = AppUtils.getService(UIBusService.class);
                // When no router service is found, the click is still reported but nothing opens.
                if (uiRouter != null) {
                    uiRouter.openUri(response.data.link, null);
                }
            });
        } else {
            fragment.linkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.linkView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

    }
}
