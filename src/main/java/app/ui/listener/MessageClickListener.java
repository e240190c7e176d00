/*
 * Click handler that calls MessageActivity.start with the held MessageActivity as its context,
 * whichever view was clicked.
 */
package app.ui.listener;

import android.view.View;

import com.fentedex.news.activity.MessageActivity;

public class MessageClickListener implements View.OnClickListener {
    public final MessageActivity activity;

    public MessageClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageActivity.start(activity);
    }
}
