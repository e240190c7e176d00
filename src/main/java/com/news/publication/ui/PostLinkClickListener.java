/*
 * Click handler for the link fragment's two icons: type 0 pastes the clipboard into the link field
 * when it looks like a URL, and type 1 clears the field. target must be a PostLinkFragment, and
 * any other type reaches throw null.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import app.ViewIds;

import java.util.regex.Matcher;

import kotlin.text.StringsKt;

public final class PostLinkClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // Paste the clipboard text into the link field when it looks like a URL
                Object systemService;
                // Without an attached activity, or when the clipboard service is not a
                // ClipboardManager, the reference becomes null and the click does nothing.
                Activity activity = ((PostLinkFragment) target).getActivity();
                if (activity != null) {
                    systemService = activity.getSystemService("clipboard");
                } else {
                    systemService = null;
                }
                if (!(systemService instanceof ClipboardManager)) {
                    systemService = null;
                }
                ClipboardManager clipboardManager = (ClipboardManager) systemService;
                ClipData primaryClip = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
                // Only the first clip item is read; an empty clip or an item without text is
                // ignored.
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    ClipData.Item itemAt = primaryClip.getItemAt(0);
                    CharSequence text = itemAt.getText();
                    if (text == null) {
                        return;
                    }
                    // Surrounding whitespace is trimmed before the whole-text match, so "
                    // example.com  " is pasted as "example.com" while "see example.com" is
                    // ignored.
                    CharSequence trim = StringsKt.trim(text);
                    Matcher matcher = ((PostLinkFragment) target).urlPattern.matcher(trim);
                    if (matcher.matches()) {
                        String text2 = trim.toString();
                        ((EditText) ((PostLinkFragment) target).getViewById(ViewIds.et_link)).setText(text2);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((EditText) ((PostLinkFragment) target).getViewById(ViewIds.et_link)).setText("");
                return;
        }
        throw null;
    }

    public PostLinkClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
