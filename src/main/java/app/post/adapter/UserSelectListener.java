/*
 * On an item click, records the chosen UserSearch through SelectUserActivity.addToHistory, returns
 * it under the "RESULT" extra with RESULT_OK on the activity's own intent, and finishes the
 * activity.
 */
package app.post.adapter;

import android.app.Activity;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

public final class UserSelectListener<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final SelectUserActivity activity;

    public UserSelectListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object o) {
        UserSearch it = (UserSearch) o;
        SelectUserActivity.addToHistory(activity, it);
        // setResult comes before finish so the result goes back to the caller.
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("RESULT", it));
        activity.finish();
    }
}
