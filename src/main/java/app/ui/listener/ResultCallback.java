/*
 * Single-method callback that receives one boolean, noMore, when a result arrives.
 */
package app.ui.listener;

public interface ResultCallback {
    void onResult(boolean noMore);
}
