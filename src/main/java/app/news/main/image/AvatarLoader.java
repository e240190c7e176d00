package app.news.main.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image-loading service registered with the plugin framework (AppUtils.getService); null
 * when no plugin provides it.
 */
public interface AvatarLoader {
    void load(Context context, String url, ImageView view, int placeholderRes, int errorRes);
}
