package app.post.adapter;

import android.net.Uri;

import app.helper.AppUtils;

import com.news.publication.ui.PostPhotosActivity;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

/**
 * Maps a picked image Uri to the path of the File from AppUtils.copyUriToFile. An IOException there reaches the
 * stream as an error.
 */
public final class PostPhotosUriMapper<T, R> implements Function {
    public final PostPhotosActivity activity;

    @Override
    public Object apply(Object o) throws IOException {
        Uri it = (Uri) o;
        File from = AppUtils.copyUriToFile(activity, it);
        return from.getPath();
    }

    public PostPhotosUriMapper(PostPhotosActivity postPhotosActivity) {
        this.activity = postPhotosActivity;
    }
}
