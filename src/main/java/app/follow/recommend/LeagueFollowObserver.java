/*
 * RxJava observer that loads a followed label into presenter.labelData and configures the follow
 * page from it. It registers its subscription with the presenter. On bizCode 10000 it replaces
 * labelData, which LeagueFollowListener later reads and changes, and then drives the view through
 * a fixed sequence of calls. Data without a name opens EmptyState, and a stream error opens
 * OopsState.
 */
package app.follow.recommend;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.football.view.FollowView;
import app.ui.placeholder.EmptyState;
import app.ui.placeholder.OopsState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.football.presenter.LeaguePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LeagueFollowObserver implements Observer<BaseResponse<FollowLabelData>> {

    public final LeaguePresenter presenter;

    public LeagueFollowObserver(LeaguePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Registering the Disposable lets the presenter dispose the request together with its
        // other subscriptions.
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(@NonNull BaseResponse<FollowLabelData> response) {
        if (response.bizCode == 10000) {
            // labelData is replaced even when the view is null or the data is null, so later
            // follow callbacks see this value.
            presenter.labelData = response.data;
            FollowView view = presenter.getView();
            if (view != null) {
                // A null label or a label without a name counts as missing and opens EmptyState
                // instead.
                if (presenter.labelData != null && presenter.labelData.name != null) {
                    // The old label is removed before the report and re-added after the title is
                    // set, so the view ends up with this label's current data.
                    view.removeFollowLabel(presenter.labelData);
                    // report follow tag event
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = presenter.labelData.id;
                    builder.actionParam = presenter.labelData.followType;
                    builder.action = "03";
                    builder.refer = "follow_page";
                    builder.sourceType = "2";
                    Analytics.reportOrQueue(builder.build());

                    view.showLabelTitle(presenter.labelData.name);
                    view.addFollowLabel(presenter.labelData);
                    // label description show
                    view.showLabelName(presenter.labelData.desc);
                    if (!TextUtils.isEmpty(presenter.labelData.originalUrl)) {
                        view.hideLabelById(presenter.labelData.originalUrl);
                    }
                    if (!TextUtils.isEmpty(presenter.labelData.bannerAdUrl)
                            && !TextUtils.isEmpty(presenter.labelData.googlePlayUrl)) {
                        view.updateFollowState(presenter.labelData.bannerAdUrl,
                                presenter.labelData.googlePlayUrl);
                    }

                    // A null or "Fake" followType refreshes the list instead of setting the follow
                    // button and count.
                    if (presenter.labelData.followType == null || presenter.labelData.followType.equals("Fake")) {
                        view.refreshList();
                    } else {
                        view.setFollowEnabled(presenter.labelData.isFollowed);
                        view.setPageCount(presenter.labelData.count);
                    }

                    view.removeLabel(presenter.labelData.exposureNum);
                    view.setLabelSelected(presenter.labelData.postNum);

                    // "Tag" and "SpCoverage" labels clear the list and show backgroundPic as a
                    // warning; bizType "1" shows it too, whatever the followType.
                    if ("Tag".equals(presenter.labelData.followType) || "SpCoverage".equals(presenter.labelData.followType)) {
                        view.clearList();
                    }
                    if (!TextUtils.isEmpty(presenter.labelData.bizType) && "1".equals(presenter.labelData.bizType)) {
                        view.showWarning(presenter.labelData.backgroundPic);
                    }
                    if ("SpCoverage".equals(presenter.labelData.followType) || "Tag".equals(presenter.labelData.followType)) {
                        view.showWarning(presenter.labelData.backgroundPic);
                    }
                    view.hideLabel(presenter.labelData.viewNum);
                    view.setTabIndex(presenter.labelData.contentNum);
                } else {
                    // Reached only when the view exists; a non-10000 bizCode does nothing at all.
                    view.openPage(EmptyState.class);
                }
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        FollowView view = presenter.getView();
        if (view != null) {
            // Any stream error replaces the page with OopsState if the view is still attached.
            view.openPage(OopsState.class);
        }
    }

    @Override
    public void onComplete() {

    }
}
