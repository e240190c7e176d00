package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * View helpers of the list adapters.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * Inflates layout with the context of parent, into root when attach is true.
     */
    public static View inflate(ViewGroup parent, @LayoutRes int layout, @Nullable ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
