package com.fentedex.common.mvpbase;

/**
 * What every MVP screen offers its presenter.
 */
public interface BaseView {
    void showToast(String message);
}
