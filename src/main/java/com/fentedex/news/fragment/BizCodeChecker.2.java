package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * Throws for any bizCode other than 10000, sending the stream to its error consumer.
 */
public final class BizCodeChecker<T> implements Consumer {
    public static final BizCodeChecker instance = new BizCodeChecker();

    @Override
    public void accept(Object obj) {
        if (((BaseResponse) obj).bizCode != 10000) {
            throw new RuntimeException("bizCode err");
        }
    }
}
