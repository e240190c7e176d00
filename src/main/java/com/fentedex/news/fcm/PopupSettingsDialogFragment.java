/*
 * Shows a dialog that asks the user to allow drawing over other apps. onViewCreated attaches an
 * OverlayPermissionClickListener to each of the two buttons and logs an impression. The turn-on
 * button launches the settings screen, which returns through onActivityResult. There, on Android
 * 10 and above, the dialog logs whether the permission is now granted and then removes itself.
 * Removal goes through the host activity's fragment manager in removeSelf rather than through
 * dismiss.
 */
package com.fentedex.news.fcm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.transsnet.news.more.gh.R;

public final class PopupSettingsDialogFragment extends DialogFragment {

    public TextView tvOk;
    public TextView tvCancel;

    /**
     * The listener passes the literal 1010 when it starts the settings screen, so the two values
     * must stay equal.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1010;

    public static final void removeFragment(PopupSettingsDialogFragment fragment) {
        fragment.removeSelf();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "on"/"off" outcome is reported only for this request code and only on API 29 and
        // above.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String on;
                // The live permission state is read here; resultCode is not used.
                if (Settings.canDrawOverlays(getContext())) {
                    on = "on";
                } else {
                    on = "off";
                }
                Report.Builder builder = new Report.Builder();
                builder.action = "pop_up_setting_back";
                builder.refer = on;
                Analytics.reportOrQueue(builder.build());
            }
        }
        // The dialog removes itself after every activity result, whatever the request code.
        removeSelf();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_popup_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvOk = view.findViewById(R.id.tv_turn_on);
        tvCancel = view.findViewById(R.id.tv_not_now);
        tvOk.setOnClickListener(new OverlayPermissionClickListener(0, this));
        tvCancel.setOnClickListener(new OverlayPermissionClickListener(1, this));
        Report.Builder builder = new Report.Builder();
        builder.action = "01";
        builder.refer = "pop_up_permission";
        Analytics.reportOrQueue(builder.build());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity. The null checks guard
     * each step of building the transaction. commit() throws IllegalStateException if it runs
     * after the activity has saved its state.
     */
    public final void removeSelf() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                if (transaction != null) {
                    final FragmentTransaction remove = transaction.remove(this);
                    if (remove != null) {
                        remove.commit();
                    }
                }
            }
        }
    }

}
