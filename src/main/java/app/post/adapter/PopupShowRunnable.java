/*
 * Shows a tip PopupWindow of the given width holding contentView, dropped down from anchor so that
 * it overlaps it. The popup is stored in activity.tipPopup so it stays reachable after run
 * returns. Nothing is shown once the activity is finishing.
 */
package app.post.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import app.helper.AppUtils;

import com.news.publication.ui.BasePostActivity;

public final class PopupShowRunnable implements Runnable {
    public final BasePostActivity activity;
    public final View anchor;
    public final int width;
    public final View contentView;

    public PopupShowRunnable(BasePostActivity activity, View anchor, int width, View contentView) {
        this.activity = activity;
        this.anchor = anchor;
        this.width = width;
        this.contentView = contentView;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            // Places the popup's right edge 16dp inside the anchor's right edge. With a 1080px
            // anchor, a 600px popup and 16dp = 48px, dx = 1080 - 600 - 48 = 432.
            int dx = anchor.getWidth() - width - AppUtils.dpToPxForContext(activity, 16);
            BasePostActivity.Companion companion = BasePostActivity.Companion;
            Context context = activity;
            Resources resources = context.getResources();
            // A getLayoutDirection() result of 1 is View.LAYOUT_DIRECTION_RTL.
            Configuration configuration = resources.getConfiguration();
            // In right-to-left layouts the popup keeps a fixed 16dp offset.
            if (configuration.getLayoutDirection() == 1) {
                dx = AppUtils.dpToPxForContext(activity, 16);
            }
            // Fixed width, with the height fitting the content.
            activity.tipPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.measure(-2, -2);
            PopupWindow popup = activity.tipPopup;
            // Color 0 is fully transparent, so only contentView's own drawing shows.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            PopupWindow unfocusedPopup = activity.tipPopup;
            // A non-focusable popup does not take input focus away from the activity's window.
            unfocusedPopup.setFocusable(false);
            PopupWindow shownPopup = activity.tipPopup;
            // -30px lifts the popup to overlap the anchor.
            PopupWindowCompat.showAsDropDown(shownPopup, anchor, dx, -30, Gravity.TOP | Gravity.START);
        }
    }
}
