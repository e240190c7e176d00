/*
 * Rejects a follow-label response whose business code is not 10000 by throwing, which turns a
 * delivered but failed reply into a stream error.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class BizCodeChecker<T> implements Consumer<BaseResponse<List<FollowLabelData>>> {
    public static final BizCodeChecker INSTANCE = new BizCodeChecker();

    @Override
    public final void accept(BaseResponse<List<FollowLabelData>> it) {
        if (it.bizCode != 10000) {
            throw new RuntimeException("bizCode err");
        }

    }

}
