package base.publish.module.ui;

import app.StringIds;

import com.news.publication.adapter.UserDefaultAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Pair;

/**
 * Appends the sorted followed users to the mention picker's default list, after the recent ones,
 * each in the "Following" group, and shows them.
 */
public final class UserFollowsConsumer implements Consumer<List<UserSearch>> {
    public final SelectUserActivity activity;
    public final UserDefaultAdapter adapter;

    public UserFollowsConsumer(SelectUserActivity activity, UserDefaultAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void accept(List<UserSearch> users) {
        String group = activity.getString(StringIds.post_group_following);
        for (UserSearch user : users) {
            activity.defaultUsers.add(new Pair<>(group, user));
        }
        adapter.notifyDataSetChanged();
    }
}
