/*
 * Completion callback of a single-result photo load for PostPhotosActivity. A successful non-null
 * list replaces activity.images, while an error keeps the current items. Either way an "ADD" entry
 * is appended after the photos, and the adapter is refreshed if it exists yet.
 */
package app.post.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.news.publication.ui.PostPhotosActivity;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public final class PostPhotoListMerger<T1, T2> implements BiConsumer {
    public final PostPhotosActivity activity;

    @Override
    public void accept(Object value, Object error) {
        List t1 = (List) value;
        Throwable t2 = (Throwable) error;
        if (t2 != null) {
            activity.images.add("ADD");
            RecyclerView.Adapter adapter = activity.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // For example, loading ["a.jpg", "b.jpg"] yields images ["a.jpg", "b.jpg", "ADD"], so the
        // marker sits last.
        if (t1 != null) {
            activity.images.clear();
            activity.images.addAll(t1);
        }
        activity.images.add("ADD");
        RecyclerView.Adapter adapter2 = activity.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    public PostPhotoListMerger(PostPhotosActivity postPhotosActivity) {
        this.activity = postPhotosActivity;
    }
}
