/*
 * Handles clicks on the two buttons of the overlay-permission popup, with clickType choosing the
 * branch. Type 0 logs a turn-on click and opens the system "draw over other apps" screen for this
 * package, started from the fragment with request code 1010 so that the fragment's
 * onActivityResult receives the return. Type 1 logs a close click and removes the popup. The
 * fragment is held as Object and cast on each click, so it must be a PopupSettingsDialogFragment.
 */
package com.fentedex.news.fcm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;

public final class OverlayPermissionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0: {
                // turn on
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "pop_up_permission_turn_on";
                Analytics.reportOrQueue(builder.build());
                final PopupSettingsDialogFragment dialogFragment = (PopupSettingsDialogFragment) this.fragment;
                Context context = dialogFragment.getContext();
                String packageName = null;
                if (context != null) {
                    packageName = context.getPackageName();
                }

                // The overlay settings screen is opened only on API 23 and above and only while
                // the fragment still has a context; otherwise nothing is opened and the popup
                // stays up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (packageName != null) {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + packageName));
                        try {
                            // 1010 must equal ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE in the
                            // fragment, or the result is not logged there.
                            dialogFragment.startActivityForResult(intent, 1010);
                        } catch (Exception e) {
                            // If the settings screen cannot be started, the popup is removed
                            // instead of being left open.
                            PopupSettingsDialogFragment.removeFragment(dialogFragment);
                        }
                    }
                }

                break;
            }
            case 1: {
                // not now
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "pop_up_permission_close";
                Analytics.reportOrQueue(builder.build());
                PopupSettingsDialogFragment.removeFragment((PopupSettingsDialogFragment) this.fragment);
                break;
            }
        }
    }

    /**
     * Only 0 and 1 are handled; any other value makes a click do nothing.
     */
    public final int clickType;

    public final Object fragment;

    public OverlayPermissionClickListener(int i, Object obj) {
        clickType = i;
        fragment = obj;
    }
}
