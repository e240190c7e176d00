/*
 * Callbacks a screen implements to show loading, empty, retry and string-resource message states.
 */
package app.feed;

import androidx.annotation.StringRes;

public interface LoadStateView {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showRetry();

    void showMessage(@StringRes int resId);

    void showErrorMessage(@StringRes int resId);
}
