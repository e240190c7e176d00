package app.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.transsnet.news.more.gh.R;

/**
 * A dialog that only shows a spinning icon. The caller shows the dialog, sets contentView as its
 * window content and spins loadingView.
 */
public class LoadingDialog {
    public final Dialog dialog;
    public final View contentView;
    public final View loadingView;

    public LoadingDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.ic_refresh);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = icon;
        contentView = frame;
    }
}
