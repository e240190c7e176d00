package com.fentedex.common.mvpbase;

/**
 * A screen a presenter talks to.
 */
public interface BaseView {
    void showToast(String message);
}
