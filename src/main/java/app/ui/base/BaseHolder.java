package app.ui.base;

import android.content.Context;
import android.view.View;

/**
 * One state view (loading, empty, error...) that a state layout shows in place of its content.
 * The layout inflates getLayoutRes(), calls bindView once and onAttach each time the state shows.
 */
public abstract class BaseHolder {

    public abstract int getLayoutRes();

    public void bindView(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDestroy() {
    }

    /**
     * Whether a tap on the state view asks for a retry.
     */
    public boolean isInteractive() {
        return true;
    }

    /**
     * Whether this state handles a tap itself, so no retry is asked.
     */
    public boolean isVisibleOnEmpty(Context context, View view) {
        return false;
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }
}
