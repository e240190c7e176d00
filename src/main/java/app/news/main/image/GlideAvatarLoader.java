package app.news.main.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The host's image loader service: Glide loads the url into the view, with the given placeholder
 * while loading and the error image when it fails.
 */
public class GlideAvatarLoader implements AvatarLoader {
    @Override
    public void load(Context context, String url, ImageView view, int placeholderRes, int errorRes) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderRes).error(errorRes)).into(view);
    }
}
