/*
 * On item click, returns the clicked tribe to the caller by placing it in the activity's own
 * launch intent, sending that intent back with RESULT_OK, and finishing the activity.
 */
package app.post.adapter;

import android.app.Activity;
import android.content.Intent;

import com.fentedex.common.data.TribesBean;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.ui.SelectTribeActivity;

public final class TribeSelectListener<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final SelectTribeActivity activity;

    public TribeSelectListener(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        TribesBean it = (TribesBean) item;
        // Reuses the launching intent, so every extra the caller sent is returned along with the
        // result.
        Intent intent = activity.getIntent();
        intent.putExtra("RESULT", it);
        // The tribe travels under the "RESULT" extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
