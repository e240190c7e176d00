/*
 * Maps a content Uri to the path of a local file copy made by AppUtils.copyUriToFile, so later
 * steps can work with a plain file path. Any exception thrown during the copy reaches the Rx
 * stream as an error.
 */
package app.post.adapter;

import android.net.Uri;

import app.helper.AppUtils;
import com.news.publication.ui.PostPhotosActivity;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

public final class UriToPathMapper<T, R> implements Function {
    public final PostPhotosActivity activity;

    public UriToPathMapper(PostPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) throws IOException {
        Uri it = (Uri) obj;
        Intrinsics.checkParameterIsNotNull(it, "it");
        File from = AppUtils.copyUriToFile(activity, it);
        // A null file from the copy stops the mapping here with an exception instead of returning
        // a null path.
        Intrinsics.checkExpressionValueIsNotNull(from, "from");
        return from.getPath();
    }
}
