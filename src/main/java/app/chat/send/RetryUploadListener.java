package app.chat.send;

import app.helper.AppUtils;

import com.fentedex.news.chat.data.ChatMessage;

/**
 * After a failed picture is uploaded again, sends the message that carries its url.
 */
public class RetryUploadListener implements UploadListener {
    @Override
    public void onUploaded(ChatMessage chatMessage) {
        AppUtils.sendMessage(chatMessage, false);
    }
}
