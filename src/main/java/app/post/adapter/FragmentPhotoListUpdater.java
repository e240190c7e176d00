/*
 * Rebuilds the fragment's photo grid list when a single-result load finishes, acting as its
 * success-or-error callback. On success the loaded paths replace fragment.images. In every case an
 * "ADD" marker is appended as the last item, and the adapter is refreshed if it has been created.
 */
package app.post.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.news.publication.ui.PostPhotosFragment;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public final class FragmentPhotoListUpdater<T1, T2> implements BiConsumer {
    public final PostPhotosFragment fragment;

    @Override
    public void accept(Object value, Object error) {
        List t1 = (List) value;
        Throwable t2 = (Throwable) error;
        // On error the existing images are kept and only the marker is added.
        if (t2 != null) {
            fragment.images.add("ADD");
            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // A null list with no error also keeps the old items; for example, two loaded paths give
        // images of three entries, ending with "ADD".
        if (t1 != null) {
            fragment.images.clear();
            fragment.images.addAll(t1);
        }
        fragment.images.add("ADD");
        RecyclerView.Adapter adapter2 = fragment.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    public FragmentPhotoListUpdater(PostPhotosFragment postPhotosFragment) {
        this.fragment = postPhotosFragment;
    }
}
