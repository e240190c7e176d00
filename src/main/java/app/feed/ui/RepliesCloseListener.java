/*
 * Closes the replies sheet: it notifies the fragment's optional close listener first, then
 * dismisses.
 */
package app.feed.ui;

import android.view.View;

import com.fentedex.news.fragment.RepliesFragment;

public class RepliesCloseListener implements View.OnClickListener {

    public final RepliesFragment fragment;

    public RepliesCloseListener(RepliesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // closeListener may be null, and then only the dismiss runs.
        if (fragment.closeListener != null) {
            fragment.closeListener.onClose();
        }
        fragment.dismiss();
    }
}
