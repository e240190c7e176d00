package app.chat.send;

import app.helper.AppUtils;

import com.fentedex.news.chat.data.ChatMessage;

/**
 * After a new picture is uploaded, sends the message that carries its url.
 */
public class ResendListener implements UploadListener {
    @Override
    public void onUploaded(ChatMessage chatMessage) {
        // the upload already reported chat_send
        AppUtils.sendMessage(chatMessage, false);
    }
}
