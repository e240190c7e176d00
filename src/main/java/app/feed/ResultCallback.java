/*
 * Callback that receives either a cover string or an error.
 */
package app.feed;

public interface ResultCallback {
    void onResult(String cover);

    void onError(Throwable error);
}
