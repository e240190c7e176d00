/*
 * Runnable that sets the repost screen's et_content selection to start 0 and end 0, which places
 * the cursor at the beginning of the text with nothing selected.
 */
package app.post.adapter;

import app.ViewIds;

import com.news.publication.ui.RepostActivity;
import com.news.publication.widget.MentionEditText;

public final class RepostSelectionRunnable implements Runnable {
    public final RepostActivity activity;

    public RepostSelectionRunnable(RepostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((MentionEditText) activity._$_findCachedViewById(ViewIds.et_content)).setSelection(0, 0);
    }
}
