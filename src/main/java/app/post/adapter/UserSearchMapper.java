/*
 * RxJava Function that pairs each UserSearch with the activity's post_user_group_recently string,
 * returning a kotlin Pair with that string first and the item second.
 */
package app.post.adapter;

import app.StringIds;

import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

import io.reactivex.functions.Function;

import kotlin.Pair;

public final class UserSearchMapper<T, R> implements Function {
    public final SelectUserActivity activity;

    public UserSearchMapper(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        UserSearch it = (UserSearch) o;
        return new Pair<>(activity.getString(StringIds.post_user_group_recently), it);
    }
}
