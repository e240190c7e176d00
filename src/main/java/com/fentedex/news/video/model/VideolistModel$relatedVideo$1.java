/*
 * Stateless mapping step for related video responses, shared through INSTANCE. With a bizCode of
 * exactly 10000 it returns the payload, turning a null payload into an empty list. Any other code
 * throws a RuntimeException, so the stream fails instead of emitting.
 */
package com.fentedex.news.video.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Function;

public final class VideolistModel$relatedVideo$1<T, R> implements Function<BaseResponse<List<ListVideo>>, List<? extends ListVideo>> {
    public static final VideolistModel$relatedVideo$1 INSTANCE = new VideolistModel$relatedVideo$1();

    @Override
    public final List<ListVideo> apply(BaseResponse<List<ListVideo>> baseResponse) {
        if (baseResponse.bizCode == 10000) {
            List<ListVideo> list = baseResponse.data;
            return list != null ? list : Collections.emptyList();
        }
        throw new RuntimeException("CODE_FAIL");
    }

}
