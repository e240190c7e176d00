package app.feed;

/**
 * Receives the result of a data load: the data on success, the error on failure.
 */
public interface DataCallback<T> {
    void onGetData(T t);

    void onFailure(Throwable throwable);
}
