/*
 * Rejects an audio-list response inside an RxJava chain: missing data or a missing audio list
 * throws a RuntimeException, which turns the emission into an error for the subscriber.
 */
package com.fentedex.news.listening.activity;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;

import io.reactivex.functions.Consumer;

public final class AudioResponseValidator<T> implements Consumer {
    public static final AudioResponseValidator INSTANCE = new AudioResponseValidator<>();

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        BaseResponse it = (BaseResponse) obj;
        if (it.data == null || ((AuthorAudio) it.data).getAudios() == null) {
            throw new RuntimeException();
        }
    }
}
