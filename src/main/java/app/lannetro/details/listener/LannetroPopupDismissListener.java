/*
 * Dismisses the details activity's tipPopup on any touch the view receives and returns false,
 * leaving the event unconsumed so the view still handles it.
 */
package app.lannetro.details.listener;

import android.view.MotionEvent;
import android.view.View;

import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;

public class LannetroPopupDismissListener implements View.OnTouchListener {
    public final LannetroDetailsActivity activity;

    public LannetroPopupDismissListener(LannetroDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // tipPopup must be set before this listener receives touches.
        activity.tipPopup.dismiss();
        return false;
    }
}
