package app.post.adapter;

import android.net.Uri;

import app.helper.AppUtils;

import com.news.publication.ui.PostVideoFragment;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

/**
 * Maps a picked video Uri to the path of the file AppUtils.copyUriToFile returns for it; an IOException reaches the
 * stream as an error.
 */
public final class VideoPathMapper<T, R> implements Function {
    public final PostVideoFragment fragment;

    public VideoPathMapper(PostVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object o) throws IOException {
        Uri uri = (Uri) o;
        File from = AppUtils.copyUriToFile(fragment.getContext(), uri);
        return from.getPath();
    }
}
