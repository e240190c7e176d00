/*
 * RxJava mapping step that hands each response and the held post state to
 * PostService.applyResponse, then emits the same holder so the rest of the chain works on the
 * holder instead of the response.
 */
package app.post;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.service.PostService;

import io.reactivex.functions.Function;

public final class PostSuccessMapper implements Function {
    private final PostService.PostHolder holder;

    public PostSuccessMapper(PostService.PostHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        PostService.PostHolder holder = this.holder;
        PostService.applyResponse(holder, (BaseResponse) obj);
        return holder;
    }
}
