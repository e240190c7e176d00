/*
 * Maps each search text to a nickname search request. The text is first stored as the activity's
 * userId, which SearchUserResultConsumer later reads, and request errors become an empty
 * BaseResponse.
 */
package app.post.adapter;

import com.news.publication.net.ApiService;
import com.news.publication.ui.SelectUserActivity;

import app.network.ServiceFactory;
import io.reactivex.functions.Function;

public final class SearchNicknameMapper<T, R> implements Function {
    public final SelectUserActivity activity;

    public SearchNicknameMapper(SelectUserActivity selectUserActivity) {
        this.activity = selectUserActivity;
    }

    @Override
    public Object apply(Object obj) {
        String str = (String) obj;
        this.activity.userId = str;
        return ServiceFactory.create(ApiService.class).searchNickname(str).onErrorReturn(EmptyResponseFallback.INSTANCE);
    }
}
