/*
 * Opens the replies detail screen through UIBusService for the message tagged on the tapped view.
 */
package app.feed;

import android.view.View;

import app.helper.AppUtils;

import com.fentedex.news.adapter.MessageAdapter;
import com.fentedex.news.data.MessageDetail;
import com.netease.tech.uibus.UIBusService;

/**
 * 点击回复
 */
public class ReplyClickListener implements View.OnClickListener {

    public ReplyClickListener(MessageAdapter.ReplyListener listener, MessageAdapter adapter) {
    }

    @Override
    public void onClick(View view) {
        // The tapped view's tag must be a MessageDetail; its postId and firstCommentId go into the
        // URI query.
        MessageDetail message = (MessageDetail) view.getTag();
        AppUtils.getService(UIBusService.class).openUri("morebuzz://replies_detail?postId=" + message.postId + "&commentId=" + message.firstCommentId, null);
    }
}
