package app.post.adapter;

import android.net.Uri;

import b.h.b.f.j.n.ja;

import com.news.publication.ui.PostPhotosFragment;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

public final class FragmentPhotoUriMapper<T, R> implements Function {
    public final PostPhotosFragment fragment;

    @Override
    public Object apply(Object o) throws IOException {
        Uri it = (Uri) o;
        // getContext() returns null once the fragment is detached, and that null is passed on to
        // ja.a.
        File from = ja.a(fragment.getContext(), it);
        return from.getPath();
    }

    public FragmentPhotoUriMapper(PostPhotosFragment postPhotosFragment) {
        this.fragment = postPhotosFragment;
    }
}
