/*
 * A drag callback for an AppBarLayout behavior that lets every drag through; the WhlBehavior
 * argument is not kept.
 */
package app.ui.custom;

import androidx.annotation.NonNull;

import com.fentedex.news.widget.WhlBehavior;
import com.google.android.material.appbar.AppBarLayout;

public class WhlDragCallback extends AppBarLayout.Behavior.DragCallback {

    public WhlDragCallback(WhlBehavior whlBehavior) {

    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {

        return true;
    }
}
