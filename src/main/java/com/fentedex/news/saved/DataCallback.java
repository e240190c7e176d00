package com.fentedex.news.saved;

/**
 * The result of a saved-list request: the data, a success without data, or an error.
 */
public interface DataCallback {

    void onError();

    void onSuccess(Object data);

    void onSuccess();
}
