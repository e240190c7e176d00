/*
 * Checks a response and throws a plain RuntimeException unless its data is present and that data's
 * audio list is non-null.
 */
package app.listening.ui;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;

import io.reactivex.functions.Consumer;

public final class AuthorAudioConsumer<T> implements Consumer {
    public static final AuthorAudioConsumer INSTANCE = new AuthorAudioConsumer();

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        Object data = ((BaseResponse) obj).data;
        if (!(data != null && ((AuthorAudio) data).getAudios() != null)) {
            throw new RuntimeException();
        }
    }
}
