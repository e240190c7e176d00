/*
 * Shows a two-button confirmation dialog built from a custom layout, filled with the title,
 * message and button labels given to the constructor. An empty title hides the title row, while
 * empty content or button texts keep the layout's own text. Taps go to a ConfirmListener set on
 * the public field, and back presses or outside touches don't close the dialog.
 */
package app.ui.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.transsnet.news.more.gh.R;

public class ConfirmDialog extends AlertDialog {

    public Activity activity;
    public String title;
    public String content;
    public String cancelText;
    public String confirmText;
    /**
     * Read when a button is tapped, so it may be assigned after construction or after show.
     */
    public ConfirmListener listener;

    public ConfirmDialog(Activity context, String title, String content, String cancelText, String confirmText) {
        super(context);
        activity = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    public void dismiss() {
        // Dismissal is skipped once the owning activity is finishing or destroyed, so no window is
        // removed from an activity that is going away.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);
        TextView tvTitle = findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        TextView tvContent = findViewById(R.id.content);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        TextView tvCancel = findViewById(R.id.cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        TextView tvConfirm = findViewById(R.id.confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        // Each button calls the listener first and then dismisses the dialog.
        tvCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Set after super.show(), when the window exists, so the layout's own background shape
            // shows without the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
