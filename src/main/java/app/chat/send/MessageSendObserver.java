package app.chat.send;

import androidx.annotation.NonNull;

import app.helper.AppUtils;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.chat.data.ChatMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the reply to a sent chat message (on a background thread) and saves the message as sent
 * (status 0) or failed (status 2).
 */
public class MessageSendObserver implements Observer<CircleBaseResponse> {
    public final ChatMessage chatMessage;

    public MessageSendObserver(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull CircleBaseResponse response) {
        chatMessage.setStatus(response.isSuccessful() ? 0 : 2);
        AppUtils.saveMessage(chatMessage);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        chatMessage.setStatus(2);
        AppUtils.saveMessage(chatMessage);
    }

    @Override
    public void onComplete() {
    }
}
