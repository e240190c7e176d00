package app.post.adapter;

import android.net.Uri;

import app.helper.AppUtils;

import com.news.publication.ui.PostPhotosActivity;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Maps a picked Uri to the path of the File that AppUtils.copyUriToFile returns. An IOException thrown there reaches
 * the stream as an error.
 */
public final class PostPhotosUriMapperWithList<T, R> implements Function {
    public final PostPhotosActivity activity;

    @Override
    public Object apply(Object o) throws IOException {
        Uri it = (Uri) o;
        File from = AppUtils.copyUriToFile(activity, it);
        return from.getPath();
    }

    public PostPhotosUriMapperWithList(PostPhotosActivity postPhotosActivity, ArrayList arrayList) {
        this.activity = postPhotosActivity;
    }
}
