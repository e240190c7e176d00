package app.feed;

/**
 * Receives the result of a feed data request: the data, or the error that ended it.
 */
public interface DataCallback<T> {

    void onGetData(T data);

    void onFailure(Throwable error);
}
