/*
 * Click handler that forwards a tap to the given MoreListener's onMoreClick; the listener must be
 * non-null.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.MessageAdapter;

public class MoreClickListener implements View.OnClickListener {

    public final MessageAdapter.MoreListener listener;

    public MoreClickListener(MessageAdapter.MoreListener listener, MessageAdapter adapter) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onMoreClick();
    }
}
