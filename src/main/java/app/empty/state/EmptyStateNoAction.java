/*
 * Variant of EmptyStateLayout that binds the same way but returns false from isVisibleOnEmpty,
 * where LoadingStateLayout returns true.
 */
package app.empty.state;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class EmptyStateNoAction extends EmptyStateLayout {

    public EmptyStateNoAction(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
        super(imageRes, titleRes, buttonRes);
    }

    @Override
    public boolean isVisibleOnEmpty(Context context, View rootView) {
        return false;
    }


}
