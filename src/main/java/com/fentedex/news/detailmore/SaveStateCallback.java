package com.fentedex.news.detailmore;

import com.fentedex.news.saved.AccountCache;
import com.transsnet.news.more.gh.R;

import app.push.notify.NewsUtils;

/**
 * Applies the result of the "save for later" toggle of a more menu: on success the content id
 * joins (or leaves) the saved ids and the menu closes; on failure a toast says so.
 */
public class SaveStateCallback {

    public final MoreDialogFragment fragment;

    public SaveStateCallback(MoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(boolean success) {
        if (!success) {
            NewsUtils.showToastRes(R.string.failed);
            return;
        }
        AccountCache cache = AccountCache.getInstance();
        boolean news = fragment.contentType == 0 || fragment.contentType == 2;
        if (fragment.isSaved) {
            (news ? cache.savedNewsIds : cache.savedVideoIds).remove(fragment.contentId);
        } else {
            (news ? cache.savedNewsIds : cache.savedVideoIds).add(fragment.contentId);
        }
        NewsUtils.showToastRes(fragment.isSaved ? R.string.removed_from_saved : R.string.saved_for_later);
        MoreDialogFragment.finish(fragment);
    }
}
