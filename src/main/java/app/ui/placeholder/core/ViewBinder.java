package app.ui.placeholder.core;

import android.content.Context;
import android.view.View;

/**
 * Extra binding for one state's view, run once that view exists.
 */
public interface ViewBinder {
    void bindView(Context context, View view);
}
