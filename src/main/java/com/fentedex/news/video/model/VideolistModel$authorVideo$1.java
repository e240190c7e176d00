/*
 * Stateless mapping step for author video responses, shared through INSTANCE. Only a bizCode of
 * exactly 10000 passes: it yields the payload, with a null payload replaced by an empty list. Any
 * other code throws a RuntimeException, which ends the stream with an error.
 */
package com.fentedex.news.video.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Function;

public final class VideolistModel$authorVideo$1<T, R> implements Function<BaseResponse<List<ListVideo>>, List<? extends ListVideo>> {
    public static final VideolistModel$authorVideo$1 INSTANCE = new VideolistModel$authorVideo$1();

    @Override
    public final List<ListVideo> apply(BaseResponse<List<ListVideo>> baseResponse) {
        if (baseResponse.bizCode == 10000) {
            List<ListVideo> list = baseResponse.data;
            return list != null ? list : Collections.emptyList();
        }
        throw new RuntimeException("CODE_FAIL");
    }

}
