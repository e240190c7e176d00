package com.fentedex.news.data;

import app.event.BaseLikeData;

/**
 * Posted on RxBus by the original-mode comments page after each load: whether comments loaded.
 */
public class OriginalCommentLoadResult extends BaseLikeData {
    private final boolean loadSuccess;

    public OriginalCommentLoadResult(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }
}
