/*
 * Loads followed labels for a category screen into one list, which the view renders through
 * getFollowLabelData. refresh asks for the first page with a null last id and replaces the list;
 * loadMore asks for the page after the last kept label's id and appends to it. Both keep only
 * labels of the Audio follow type. Both judge the end from the size of the raw answer, not of the
 * filtered list. Answers are switched to the main thread before the list and the view are touched.
 */
package com.fentedex.news.listening.presenter;

import android.text.TextUtils;

import app.account.AccountHelper;
import app.core.news.listening.contract.CategoryPresenter;
import app.core.news.listening.contract.CategoryView;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.ui.placeholder.NetworkErrorItemBinder;
import app.ui.placeholder.NoRelatedItemBinder;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The podcasts (audio labels) of a listening channel, or (isPodCast false) the ones the user
 * follows, page by page after the last id. A page shorter than PAGE_SIZE is the last one.
 */
public class PodCastCategoryPresenter implements CategoryPresenter {
    public static final String AUDIO = "Audio";
    public static final int PAGE_SIZE = 20;

    public final CategoryView view;
    public final String channelId;
    public final boolean isPodCast;
    public final List<FollowLabelData> labels = new ArrayList<>();

    public PodCastCategoryPresenter(CategoryView view, String channelId, boolean isPodCast) {
        this.view = view;
        this.channelId = channelId;
        this.isPodCast = isPodCast;
    }

    @Override
    public List<FollowLabelData> getFollowLabelData() {
        return labels;
    }

    private Observable<BaseResponse<List<FollowLabelData>>> page(String lastId) {
        ApiService api = ServiceFactory.create(ApiService.class);
        if (isPodCast) {
            // Channel mode asks the channel for its Audio labels, PAGE_SIZE at a time, after
            // lastId.
            return api.channelFollows(channelId, AUDIO, lastId, PAGE_SIZE, false);
        }
        // User mode asks for the signed-in user's follows after lastId. No page size is sent, and
        // the answer is filtered afterwards.
        return api.userFollows(AccountHelper.getInstance().userId, lastId);
    }

    /** The audio labels of a page (the followed list holds every kind of label). */
    private static List<FollowLabelData> audioLabels(BaseResponse<List<FollowLabelData>> response) {
        List<FollowLabelData> result = new ArrayList<>();
        if (response != null && response.data != null) {
            for (FollowLabelData label : response.data) {
                // Only labels whose followType equals Audio are kept. Because the constant is the
                // receiver of equals, a null followType is simply dropped.
                if (AUDIO.equals(label.followType)) {
                    result.add(label);
                }
            }
        }
        return result;
    }

    @Override
    public void refresh() {
        page(null).compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            List<FollowLabelData> page = audioLabels(response);
            labels.clear();
            labels.addAll(page);
            // Reports success with the new count, then picks the empty placeholder or the content.
            view.onLoadResult(true, labels.size());
            if (labels.isEmpty()) {
                view.registerItemType(NoRelatedItemBinder.class);
            } else {
                view.showContent();
            }
            view.showData();
            // The end check uses the raw answer size. For example, in user mode a page of 20 mixed
            // labels keeps paging even if few of them are Audio, while a page of 19 ends it.
            if (response.data == null || response.data.size() < PAGE_SIZE) {
                view.finishLoadMore();
            }
        }, error -> {
            // On failure the old labels stay. The error placeholder appears only when there is
            // nothing to show; otherwise the user gets a toast.
            view.onLoadResult(false, labels.size());
            if (labels.isEmpty()) {
                view.registerItemType(NetworkErrorItemBinder.class);
            } else {
                view.showToast(R.string.network_failed);
            }
        });
    }

    @Override
    public void loadMore() {
        // With no labels, or a last label without an id, there is nothing to page after, so
        // load-more is closed at once.
        String lastId = labels.isEmpty() ? null : labels.get(labels.size() - 1).id;
        if (TextUtils.isEmpty(lastId)) {
            view.finishLoadMore();
            return;
        }
        // Appends the filtered page. A failure ends the view's refresh state rather than
        // load-more, and the list stays as it was.
        page(lastId).compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            labels.addAll(audioLabels(response));
            view.showData();
            if (response.data == null || response.data.size() < PAGE_SIZE) {
                view.finishLoadMore();
            }
        }, error -> view.finishRefresh());
    }
}
