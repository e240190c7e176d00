/*
 * BiConsumer for a list load result. A non-null list is appended to the activity's defaultUsers.
 * The adapter is notified in every case, including when an error arrives with a null list, and the
 * error itself is not examined.
 */
package app.post.adapter;

import com.news.publication.adapter.UserDefaultAdapter;
import com.news.publication.ui.SelectUserActivity;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public final class UserListLoadConsumer<T1, T2> implements BiConsumer {
    public final SelectUserActivity activity;
    public final UserDefaultAdapter adapter;

    public UserListLoadConsumer(SelectUserActivity activity, UserDefaultAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void accept(Object value, Object throwable) {
        List t1 = (List) value;
        Throwable t2 = (Throwable) throwable;
        List defaultUsers = activity.defaultUsers;
        if (t1 != null) defaultUsers.addAll(t1);
        adapter.notifyDataSetChanged();
    }
}
