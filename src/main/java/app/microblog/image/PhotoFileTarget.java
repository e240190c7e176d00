/*
 * Glide target that receives a downloaded image as a File, decodes it to read its width, and shows
 * it in a subsampling zoom view scaled to fill the screen width. The progress bar is hidden as
 * soon as the resource arrives, whether or not decoding succeeded.
 */
package app.microblog.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helper.AppUtils;

import com.fentedex.news.microblog.adpter.PhotoViewPageAdapter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class PhotoFileTarget extends SimpleTarget {

    public final PhotoViewPageAdapter adapter;

    public final SubsamplingScaleImageView imageView;

    public final ProgressBar progressBar;

    public PhotoFileTarget(PhotoViewPageAdapter adapter,
                           SubsamplingScaleImageView imageView,
                           ProgressBar progressBar) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        File file = (File) resource;
        // The whole bitmap is decoded only to learn its width; a null result leaves the view
        // without an image.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            int screenWidth = AppUtils.getScreenWidth(adapter.context);
            int bitmapWidth = bitmap.getWidth();
            float scale = 1.0f;

            // fit the image to the screen width
            if (screenWidth > 0 && bitmapWidth > 0) {
                // Example: a 1080 px screen and a 540 px image give 2.0; a 2160 px image gives
                // 0.5.
                scale = screenWidth * 1.0f / bitmapWidth;
            }

            // The max zoom is floored at 1, so an image fitted at 0.5 can still be zoomed to full
            // size, while one fitted at 2.0 can zoom no further than its fit.
            imageView.setMaxScale(Math.max(1.0f, scale));
            imageView.setImage(
                ImageSource.uri(file.getAbsolutePath()),
                new ImageViewState(scale, new PointF(0, 0), 0)
            );
        }
        progressBar.setVisibility(View.GONE);
    }
}
