package app.chat.send;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.helper.AppUtils;
import app.rx.AppExecutors;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.chat.data.ChatMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the upload of a chat picture: the url replaces the local path in the message, which is
 * saved and handed to the listener; a failed upload marks the message failed (status 2).
 */
public class ChatImageUploadObserver implements Observer<BaseResponse<String>> {
    public final UploadListener listener;
    public final ChatMessage chatMessage;

    public ChatImageUploadObserver(UploadListener listener, ChatMessage chatMessage) {
        this.listener = listener;
        this.chatMessage = chatMessage;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull BaseResponse<String> response) {
        if (response.bizCode != 10000 || TextUtils.isEmpty(response.data)) {
            onError(new IllegalStateException(response.message));
            return;
        }
        chatMessage.setContent(response.data);
        AppExecutors.getInstance().executor.execute(() -> {
            AppUtils.saveMessage(chatMessage);
            listener.onUploaded(chatMessage);
        });
    }

    @Override
    public void onError(@NonNull Throwable e) {
        chatMessage.setStatus(2);
        AppExecutors.getInstance().executor.execute(() -> AppUtils.saveMessage(chatMessage));
    }

    @Override
    public void onComplete() {
    }
}
