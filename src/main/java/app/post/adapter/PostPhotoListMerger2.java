/*
 * Finishes a photo load for PostPhotosActivity as a success-or-error callback. On success with a
 * list, activity.images is cleared and refilled from it; on error the current images stay. Both
 * paths then append the "ADD" entry and call notifyDataSetChanged if the adapter field has been
 * set.
 */
package app.post.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.news.publication.ui.PostPhotosActivity;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public final class PostPhotoListMerger2<T1, T2> implements BiConsumer {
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
        // With one photo path and no error, images becomes that path followed by "ADD": two items
        // in all.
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

    public PostPhotoListMerger2(PostPhotosActivity postPhotosActivity, ArrayList arrayList) {
        this.activity = postPhotosActivity;
    }
}
