/*
 * Converts a followed label into a UserSearch and pairs it with the localized "following" group
 * title, so each result carries the section it belongs to. The id, name, follow type and logo are
 * copied field by field. The title string is read from the activity's resources on each call.
 */
package app.post.adapter;

import app.StringIds;
import com.fentedex.common.data.FollowLabelData;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

import io.reactivex.functions.Function;

import kotlin.Pair;

public final class FollowLabelToUserMapper<T, R> implements Function {
    public final SelectUserActivity activity;

    @Override
    public Object apply(Object o) {
        FollowLabelData it = (FollowLabelData) o;
        String name = activity.getString(StringIds.post_group_following);
        UserSearch userSearch = new UserSearch();
        userSearch.setId(it.getId());
        userSearch.setNickname(it.name);
        userSearch.setType(it.followType);
        userSearch.setLogo(it.logo);
        return new Pair<>(name, userSearch);
    }

    public FollowLabelToUserMapper(SelectUserActivity selectUserActivity) {
        this.activity = selectUserActivity;
    }
}
