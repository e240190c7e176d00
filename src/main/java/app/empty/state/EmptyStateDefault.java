/*
 * Empty-state holder that binds exactly like EmptyStateLayout, since bindView only delegates.
 * TimelineCallback passes this class to showState to select its failure state.
 */
package app.empty.state;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class EmptyStateDefault extends EmptyStateLayout {

    public EmptyStateDefault(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
        super(imageRes, titleRes, buttonRes);
    }

    @Override
    public void bindView(Context context, View rootView) {
        super.bindView(context, rootView);
    }

}
