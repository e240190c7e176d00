/*
 * A drag callback for an AppBarLayout behavior that lets every drag through; the
 * AppBarLayoutBehavior passed in is not kept.
 */
package app.ui.custom;

import androidx.annotation.NonNull;

import com.fentedex.news.widget.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {

    public AppBarDragCallback(AppBarLayoutBehavior appBarLayoutBehavior) {

    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {

        return true;
    }
}
