/*
 * Placeholder that shows a caller-chosen message with a retry label on a transparent background.
 */
package app.video.detail.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.StringRes;

import app.ui.placeholder.EmptyState;

import com.transsnet.news.more.gh.R;

public class RetryPlaceholder extends EmptyState {

    public RetryPlaceholder(@StringRes int resId) {
        // Passes 0 as the image resource together with the given message and the retry label.
        super(0, resId, R.string.retry);
    }

    @Override
    public void bindView(Context context, View holder) {
        super.bindView(context, holder);
        holder.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean isVisibleOnEmpty(Context context, View holder) {
        // Always returns false, whatever the context or view.
        return false;
    }
}
