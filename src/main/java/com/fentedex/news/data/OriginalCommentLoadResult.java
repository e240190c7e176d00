package com.fentedex.news.data;

/**
 * Posted on RxBus when the original comments page finished loading: whether it loaded.
 */
public class OriginalCommentLoadResult {

    private final boolean loadSuccess;

    public OriginalCommentLoadResult(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }
}
