/*
 * Keeps et_content in step with the editor this watcher is attached to. After every change it also
 * shows or hides the ll_background panel according to the AutoSizeEditLayout's line count,
 * animating that change inside container on Lollipop and later.
 */
package app.post.adapter;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.transition.TransitionManager;

import app.ViewIds;

import com.news.publication.ui.PostTextActivity;
import com.news.publication.widget.AutoSizeEditLayout;
import com.news.publication.widget.MentionEditText;

public final class PostTextWatcher implements TextWatcher {
    public final PostTextActivity activity;

    public PostTextWatcher(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        MentionEditText it = (MentionEditText) activity.findViewCached(ViewIds.et_content);
        if (it.getText() != null) {
            MentionEditText it2 = (MentionEditText) activity.findViewCached(ViewIds.et_content);
            String text = String.valueOf(it2.getText());
            CharSequence value = s;
            // setText runs only when the text really differs. If et_content's own watcher copies
            // text back into the source editor, that text compares equal here and the copying
            // stops.
            if (!text.equals(String.valueOf(value))) {
                MentionEditText it3 = (MentionEditText) activity.findViewCached(ViewIds.et_content);
                it3.setText(value);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transition is started before ll_background's visibility changes, so those
            // changes are animated.
            TransitionManager.beginDelayedTransition((FrameLayout) activity.findViewCached(ViewIds.container));
        }
        // The background picker is hidden while the text is longer than 10 lines.
        int lineCount = ((AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout)).getlineCount();
        // The line count comes from AutoSizeEditLayout, not et_content. Exactly one of the two
        // tests holds: 11 lines make the panel INVISIBLE, while 10 or fewer make it VISIBLE again.
        if (lineCount > 10) {
            RelativeLayout it4 = (RelativeLayout) activity.findViewCached(ViewIds.ll_background);
            if (it4.getVisibility() != View.INVISIBLE) {
                RelativeLayout it5 = (RelativeLayout) activity.findViewCached(ViewIds.ll_background);
                it5.setVisibility(View.INVISIBLE);
            }
        }
        if (lineCount <= 10) {
            RelativeLayout it6 = (RelativeLayout) activity.findViewCached(ViewIds.ll_background);
            if (it6.getVisibility() != View.VISIBLE) {
                RelativeLayout it7 = (RelativeLayout) activity.findViewCached(ViewIds.ll_background);
                it7.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
