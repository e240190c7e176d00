/*
 * Handles a tap in the background list. It applies the chosen background to the fragment, or
 * clears it when the tapped entry has no url, as the placeholder entry does.
 */
package app.post.adapter;

import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.Background;
import com.news.publication.ui.PostTextFragment;

import java.util.ArrayList;

public final class BackgroundSelectionListener<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final PostTextFragment fragment;

    @Override
    public void onItemClick(Object o) {
        Background data = (Background) o;
        // A null url marks the "no background" placeholder, so null is passed instead of the item.
        if (data.url == null) {
            PostTextFragment.applyBackground(fragment, null);
        } else {
            PostTextFragment.applyBackground(fragment, data);
        }
    }

    public BackgroundSelectionListener(PostTextFragment postTextFragment, ArrayList arrayList) {
        this.fragment = postTextFragment;
    }
}
