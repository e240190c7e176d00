/*
 * Copies text from the editor this watcher is attached to into the AutoSizeEditLayout, which it
 * looks up through the activity's view cache, and does so only in afterTextChanged. The copy is
 * skipped when the layout's text is null or already equal as a String, so text that comes back
 * unchanged triggers no further setText.
 */
package app.post.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import app.ViewIds;

import com.news.publication.ui.PostTextActivity;
import com.news.publication.widget.AutoSizeEditLayout;

public final class AutoSizeTextWatcher implements TextWatcher {
    public final PostTextActivity activity;

    public AutoSizeTextWatcher(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        AutoSizeEditLayout it = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
        if (it.getText() != null) {
            AutoSizeEditLayout it2 = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
            String text = String.valueOf(it2.getText());
            // Comparing the String forms ignores spans, so text that differs only in styling is
            // not copied.
            if (!text.equals(String.valueOf(s))) {
                AutoSizeEditLayout it3 = (AutoSizeEditLayout) activity.findViewCached(ViewIds.autoSizeEditLayout);
                it3.setText(s);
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
