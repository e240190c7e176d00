/*
 * Passes a tapped background entry to the post-text activity, and passes null in place of any
 * entry that has no url.
 */
package app.post.adapter;

import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.Background;
import com.news.publication.ui.PostTextActivity;

import java.util.ArrayList;

public final class BackgroundSelectHandler<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final PostTextActivity activity;

    public BackgroundSelectHandler(PostTextActivity postTextActivity, ArrayList arrayList) {
        this.activity = postTextActivity;
    }

    @Override
    public void onItemClick(Object background) {
        // The clicked item must be a Background, or this cast throws a ClassCastException.
        Background background2 = (Background) background;
        // An entry without url clears the background
        if (background2.url == null) {
            PostTextActivity.applyBackground(this.activity, null);
        } else {
            PostTextActivity.applyBackground(this.activity, background2);
        }
    }
}
