package com.fentedex.news.newsdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.transsnet.news.more.gh.R;

/**
 * A confirm/cancel dialog with one message. Its views exist from construction on, so callers set
 * the texts before show(); a tap on either button goes to the listener, which closes the dialog.
 */
public class ReaderSwitchDialog extends AlertDialog {
    public final TextView messageView;
    public final TextView confirmView;
    public final TextView cancelView;
    public Listener listener;

    public ReaderSwitchDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null, false);
        root.findViewById(R.id.title).setVisibility(View.GONE);
        messageView = root.findViewById(R.id.content);
        confirmView = root.findViewById(R.id.confirm);
        cancelView = root.findViewById(R.id.cancel);
        confirmView.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
        cancelView.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        setView(root);
    }

    public interface Listener {
        void onConfirm();

        void onCancel();
    }
}
