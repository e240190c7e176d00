package app.post.adapter;

import android.net.Uri;

import app.helper.AppUtils;

import com.news.publication.ui.PostVideoActivity;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

/**
 * Maps a picked video Uri to the path of the File from AppUtils.copyUriToFile. An IOException reaches the stream as
 * an error.
 */
public final class VideoUriToPathMapper<T, R> implements Function {
    public final PostVideoActivity activity;

    @Override
    public Object apply(Object o) throws IOException {
        Uri it = (Uri) o;
        File from = AppUtils.copyUriToFile(activity, it);
        return from.getPath();
    }

    public VideoUriToPathMapper(PostVideoActivity postVideoActivity) {
        this.activity = postVideoActivity;
    }
}
