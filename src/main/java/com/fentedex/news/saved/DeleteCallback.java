package com.fentedex.news.saved;

import com.transsnet.news.more.gh.R;

import app.push.notify.NewsUtils;

/**
 * The end of a delete on the saved list: success drops the selected items from the list; an error
 * says the delete failed.
 */
public class DeleteCallback implements DataCallback {

    public final SavedFragment fragment;

    public DeleteCallback(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        NewsUtils.showToastRes(R.string.delete_failed);
    }

    @Override
    public void onSuccess(Object data) {
        onSuccess();
    }

    @Override
    public void onSuccess() {
        if (fragment.getActivity() != null) {
            SavedFragment.onDeleteSuccess(fragment);
        }
    }
}
