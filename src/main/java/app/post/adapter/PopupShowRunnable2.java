/*
 * When run, shows a non-focusable popup with the given content beside an anchor view, unless the
 * activity is finishing by then.
 */
package app.post.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import app.helper.AppUtils;
import com.news.publication.ui.PostCommonActivity;

public final class PopupShowRunnable2 implements Runnable {
    public final View contentView;
    public final PostCommonActivity activity;
    public final View anchorView;

    public PopupShowRunnable2(PostCommonActivity postCommonActivity, View contentView, View anchorView) {
        this.activity = postCommonActivity;
        this.contentView = contentView;
        this.anchorView = anchorView;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            // -2 is WRAP_CONTENT, so the popup takes the size of its content in both dimensions.
            final PopupWindow popup = new PopupWindow(contentView, -2, -2);
            contentView.measure(-2, -2);

            // A transparent background is set together with outside touchability so that a tap
            // outside the popup can dismiss it.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            // Not focusable, so the popup does not take key input or focus away from the
            // activity's own views.
            popup.setFocusable(false);
            // Offsets the popup 48 dp toward the end and 90 dp upward from the anchor's drop-down
            // position, both converted to pixels for the activity's display density.
            PopupWindowCompat.showAsDropDown(popup, anchorView, AppUtils.dpToPxForContext(activity, 48), -AppUtils.dpToPxForContext(activity, 90), Gravity.START);
        }
    }
}
