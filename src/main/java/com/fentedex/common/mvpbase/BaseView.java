package com.fentedex.common.mvpbase;

/**
 * The screen side of a model-view-presenter triple.
 */
public interface BaseView {

    void showToast(String message);
}
