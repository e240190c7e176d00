package app.video.detail.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.StringRes;

import app.lib.news.widget.view.PlaceholderView;

import com.transsnet.news.more.gh.R;

/**
 * Retry placeholder with a caller-chosen message, the retry label and 0 for the image.
 */
public class RetryPlaceholder extends PlaceholderView {

    public RetryPlaceholder(@StringRes int resId) {
        super(0, resId, R.string.retry);
    }

    @Override
    public void onBind(Context context, View holder) {
        super.onBind(context, holder);
        // Transparent, so whatever lies behind the placeholder shows through.
        holder.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean canDismiss(Context context, View holder) {
        return false;
    }
}
