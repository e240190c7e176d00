/*
 * A Runnable that makes the target view's parent transparent, then sets the parent's bottom-sheet
 * behavior to use the target's measured height as its peek height and to skip the collapsed state.
 * It must run after the target has been measured, or the peek height is taken as 0.
 */
package app.lannetro.comment.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetPeekTask implements Runnable {
    public final View target;

    public BottomSheetPeekTask(CommnetListDialogFragment fragment, View target) {
        this.target = target;
    }

    @Override
    public void run() {
        // The parent must carry CoordinatorLayout.LayoutParams; any other params type makes the
        // cast below throw ClassCastException.
        View parent = (View) target.getParent();
        parent.setBackground(new ColorDrawable(Color.TRANSPARENT));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
        // A parent with no behavior attached is still made transparent but gets no peek settings.
        if (null != behavior) {
            behavior.setPeekHeight(target.getMeasuredHeight());
            behavior.setSkipCollapsed(true);
        }
    }
}
