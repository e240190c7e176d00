package com.fentedex.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message dialog with an OK and a cancel button, built from its arguments: STRING_TITLE,
 * STRING_MSG, STRING_OK / ONOKCLICKLISTENER, STRING_CANCEL / ONCANCELCLICKLISTENER,
 * canceledOnTouchOutside with CANCELEDONTOUCHOUTSIDE_LISTENER, and ONDISMISSLISTENER.
 * A button without text is not shown.
 */
public class CommonDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String title = args.getString("STRING_TITLE");
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(args.getString("STRING_MSG"));
        String ok = args.getString("STRING_OK");
        if (!TextUtils.isEmpty(ok)) {
            Builder.OnClickListener onOk = args.getParcelable("ONOKCLICKLISTENER");
            builder.setPositiveButton(ok, (dialog, which) -> {
                if (onOk != null) {
                    onOk.onClick(dialog);
                }
            });
        }
        String cancel = args.getString("STRING_CANCEL");
        if (!TextUtils.isEmpty(cancel)) {
            Builder.OnClickListener onCancel = args.getParcelable("ONCANCELCLICKLISTENER");
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (onCancel != null) {
                    onCancel.onClick(dialog);
                }
            });
        }
        AlertDialog dialog = builder.create();
        boolean outside = args.getBoolean("canceledOnTouchOutside", true);
        dialog.setCanceledOnTouchOutside(outside);
        setCancelable(outside);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Builder.OnClickListener listener = getArguments() == null ? null
                : getArguments().getParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER");
        if (listener != null) {
            listener.onClick(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Builder.OnClickListener listener = getArguments() == null ? null
                : getArguments().getParcelable("ONDISMISSLISTENER");
        if (listener != null) {
            listener.onClick(dialog);
        }
    }

    public static class Builder {

        /**
         * A button or dismiss action. It travels in the fragment's arguments, so it is Parcelable;
         * it keeps no state of its own to write. Read back after the process has died, it is null:
         * its button then only closes the dialog.
         */
        public abstract static class OnClickListener implements Parcelable {

            public static final Creator<OnClickListener> CREATOR = new Creator<OnClickListener>() {
                @Override
                public OnClickListener createFromParcel(Parcel source) {
                    return null;
                }

                @Override
                public OnClickListener[] newArray(int size) {
                    return new OnClickListener[size];
                }
            };

            public abstract void onClick(DialogInterface dialog);

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }
    }
}
