/*
 * Rebuilds the activity's photo list from a load result or error. The list always ends with the
 * "ADD" marker, and the adapter is refreshed if one is set.
 */
package app.post.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.news.publication.ui.PostPhotosActivity;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public final class PhotoListUpdateConsumer<T1, T2> implements BiConsumer<List<? extends String>, Throwable> {
    public final PostPhotosActivity activity;

    public PhotoListUpdateConsumer(PostPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<? extends String> t1, Throwable t2) {
        List<? extends String> images = t1;
        Throwable throwable = t2;
        // On error the list is not cleared, so "ADD" is appended to whatever it already holds.
        if (throwable != null) {
            activity.images.add("ADD");
            RecyclerView.Adapter adapter = activity.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // A null list without an error also keeps the existing entries and only appends the
        // marker.
        if (images != null) {
            activity.images.clear();
            activity.images.addAll(images);
        }
        // "ADD" marks the trailing add-photo slot
        activity.images.add("ADD");
        RecyclerView.Adapter adapter2 = activity.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }
}
