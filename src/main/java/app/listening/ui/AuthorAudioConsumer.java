package app.listening.ui;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;

import z.a.f0.f;

public final class AuthorAudioConsumer<T> implements f {
    public static final AuthorAudioConsumer INSTANCE = new AuthorAudioConsumer();

    @Override // z.a.f0.f
    public void accept(Object obj) {
        // Throws for a response with no data or a null audio list; an empty list is accepted.
        Object data = ((BaseResponse) obj).data;
        if (!(data != null && ((AuthorAudio) data).getAudios() != null)) {
            throw new RuntimeException();
        }
    }
}
