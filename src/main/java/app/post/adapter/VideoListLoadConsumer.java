/*
 * BiConsumer for a video list load. An error clears the fragment's video through clearVideo, a
 * non-null list is shown as a new ArrayList copy, and a null list without an error changes
 * nothing.
 */
package app.post.adapter;

import com.news.publication.ui.PostVideoFragment;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public final class VideoListLoadConsumer<T1, T2> implements BiConsumer {
    public final PostVideoFragment fragment;

    public VideoListLoadConsumer(PostVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object list, Object throwable) {
        List list2 = (List) list;
        Throwable t2 = (Throwable) throwable;
        if (t2 != null) {
            PostVideoFragment.clearVideo(fragment);
        } else if (list2 != null) {
            fragment.showVideo(new ArrayList(list2));
        }
    }
}
