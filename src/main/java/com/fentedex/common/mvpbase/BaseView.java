package com.fentedex.common.mvpbase;

/**
 * View half of an MVP contract.
 */
public interface BaseView {

    void showToast(String message);
}
