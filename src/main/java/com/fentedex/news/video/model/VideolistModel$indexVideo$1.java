/*
 * Stateless mapping step for channel video responses, shared through INSTANCE. A bizCode of
 * exactly 10000 yields the payload list, or an empty list when the payload is null. Every other
 * code throws a RuntimeException that terminates the stream with an error.
 */
package com.fentedex.news.video.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Function;

public final class VideolistModel$indexVideo$1<T, R> implements Function<BaseResponse<List<ListVideo>>, List<? extends ListVideo>> {
    public static final VideolistModel$indexVideo$1 INSTANCE = new VideolistModel$indexVideo$1();

    @Override
    public final List<ListVideo> apply(BaseResponse<List<ListVideo>> baseResponse) {
        if (baseResponse.bizCode == 10000) {
            List<ListVideo> list = baseResponse.data;
            return list != null ? list : Collections.emptyList();
        }
        throw new RuntimeException("CODE_FAIL");
    }

}
