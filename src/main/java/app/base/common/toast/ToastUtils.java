package app.base.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts built from the application context, so a finishing screen does not leak through them.
 */
public class ToastUtils {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
