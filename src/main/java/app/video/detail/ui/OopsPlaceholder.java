/*
 * Error placeholder showing the oops image, an error message and a retry label, drawn on a
 * transparent background.
 */
package app.video.detail.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.ui.placeholder.EmptyState;

import com.transsnet.news.more.gh.R;

public class OopsPlaceholder extends EmptyState {

    public OopsPlaceholder() {
        super(R.drawable.oops, R.string.withdraw_error3, R.string.retry);
    }

    @Override
    public void bindView(Context context, View holder) {
        super.bindView(context, holder);
        // Applied after the base binding so this transparent background replaces whatever
        // background the base class set.
        holder.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }
}
