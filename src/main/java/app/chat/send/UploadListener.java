package app.chat.send;

import com.fentedex.news.chat.data.ChatMessage;

/**
 * Told when a chat picture has been uploaded; the message's content is then the picture's url.
 */
public interface UploadListener {
    void onUploaded(ChatMessage chatMessage);
}
