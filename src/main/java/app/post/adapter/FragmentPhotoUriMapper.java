package app.post.adapter;

import android.net.Uri;

import app.helper.AppUtils;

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
        // AppUtils.copyUriToFile.
        File from = AppUtils.copyUriToFile(fragment.getContext(), it);
        return from.getPath();
    }

    public FragmentPhotoUriMapper(PostPhotosFragment postPhotosFragment) {
        this.fragment = postPhotosFragment;
    }
}
