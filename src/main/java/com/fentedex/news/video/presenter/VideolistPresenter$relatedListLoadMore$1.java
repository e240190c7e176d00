/*
 * Turns the page list emitted by indexVideo in VideolistPresenter.relatedListLoadMore into one
 * emission per video through Observable.fromIterable, so the later filter can test each video on
 * its own; the shared INSTANCE holds no state.
 */
package com.fentedex.news.video.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.data.ListVideo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class VideolistPresenter$relatedListLoadMore$1<T, R> implements Function<List<? extends ListVideo>, ObservableSource<? extends ListVideo>> {
    public static final VideolistPresenter$relatedListLoadMore$1 INSTANCE = new VideolistPresenter$relatedListLoadMore$1<>();

    @Override
    public final ObservableSource<? extends ListVideo> apply(List<? extends ListVideo> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Observable.fromIterable(it);
    }
}
