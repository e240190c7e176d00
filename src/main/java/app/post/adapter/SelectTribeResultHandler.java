/*
 * Closes the tribe picker with the tapped item. The Pair's second value goes into the launch
 * intent under RESULT, the result is set to OK, and the activity finishes.
 */
package app.post.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.ui.SelectTribeActivity;

import kotlin.Pair;

public final class SelectTribeResultHandler<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final SelectTribeActivity activity;

    public SelectTribeResultHandler(SelectTribeActivity selectTribeActivity) {
        this.activity = selectTribeActivity;
    }

    @Override
    public void onItemClick(Object obj) {
        Pair pair = (Pair) obj;
        SelectTribeActivity selectTribeActivity = this.activity;
        Intent intent = selectTribeActivity.getIntent();
        // A second value that is not Parcelable throws a ClassCastException before any result is
        // set or the activity finishes.
        intent.putExtra("RESULT", (Parcelable) pair.getSecond());
        // The result rides on this activity's own launch intent.
        selectTribeActivity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
