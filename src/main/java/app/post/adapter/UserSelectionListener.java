/*
 * Returns the tapped user to the caller and remembers it. Each item is a Pair whose second value
 * is a UserSearch. That user is put into the activity's intent as the "RESULT" extra and returned
 * with RESULT_OK. It is then added to the activity's history, and the activity is finished.
 */
package app.post.adapter;

import android.app.Activity;
import android.os.Parcelable;

import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

import kotlin.Pair;

public final class UserSelectionListener<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final SelectUserActivity activity;

    @Override
    public void onItemClick(Object o) {
        Pair it = (Pair) o;
        // The cast requires the second value to be Parcelable; otherwise a ClassCastException is
        // thrown before any result is set.
        activity.getIntent().putExtra("RESULT", (Parcelable) it.getSecond());
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        SelectUserActivity selectUserActivity = activity;
        UserSearch user = (UserSearch) it.getSecond();
        SelectUserActivity.addToHistory(selectUserActivity, user);
        activity.finish();
    }

    public UserSelectionListener(SelectUserActivity selectUserActivity) {
        this.activity = selectUserActivity;
    }
}
