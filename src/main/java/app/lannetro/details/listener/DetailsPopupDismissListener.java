/*
 * Dismisses the details activity's popupWindow on any touch the view receives, then returns false
 * so the touch still reaches the view's normal handling.
 */
package app.lannetro.details.listener;

import android.view.MotionEvent;
import android.view.View;

import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;

public class DetailsPopupDismissListener implements View.OnTouchListener {
    public final LannetroDetailsActivity activity;

    public DetailsPopupDismissListener(LannetroDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.popupWindow.dismiss();
        return false;
    }
}
