/*
 * Event bus for BaseLikeData events: post pushes each event into one shared serialized
 * PublishProcessor, and toObservable gives each subscriber a stream filtered and cast to one event
 * class. A PublishProcessor replays nothing, so a subscriber sees only events posted after it
 * subscribed. The dispose helpers release subscriptions while tolerating null or already disposed
 * handles.
 */
package app.rx;

import androidx.annotation.Nullable;

import app.event.BaseLikeData;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    /**
     * Nothing in this class calls onComplete or onError on it, so streams taken from it stay open
     * until they are disposed.
     */
    public final FlowableProcessor<Object> subject;

    /**
     * The constructor is private, so Holder.INSTANCE is the only bus.
     */
    private RxBus() {
        FlowableProcessor<Object> subjectConfig = PublishProcessor.create();
        // The subject is wrapped so that events posted from several threads reach subscribers one at a time.
        this.subject = subjectConfig.toSerialized();
    }

    public static class Holder {
        public static final RxBus INSTANCE = new RxBus();
    }

    /**
     * Skips null and already disposed handles, so it can be called repeatedly, for example from
     * every teardown path.
     */
    public static void disposeIfActive(@Nullable io.reactivex.disposables.Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Disposing a CompositeDisposable disposes everything it holds, along with anything added to
     * it later.
     */
    public static void disposeCompositeIfActive(@Nullable io.reactivex.disposables.CompositeDisposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * With no subscribers the event is simply lost, because PublishProcessor buffers nothing.
     */
    public <T extends BaseLikeData> void post(T event) {
        subject.onNext(event);
    }

    /**
     * Builds the equivalent of ofType(clazz), then onBackpressureDrop, then doOnEach with empty
     * callbacks. Because the filter is an instance check, subscribing with a base class also
     * delivers its subclasses.
     */
    public <T extends BaseLikeData> Flowable<T> toObservable(Class<T> clazz) {
        FlowableProcessor<Object> subject = this.subject;
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(clazz, "clazz is null");
        io.reactivex.functions.Predicate<Object> predicate = io.reactivex.internal.functions.Functions.isInstanceOf(clazz);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(predicate, "predicate is null");
        FlowableFilter<Object> observable = new FlowableFilter<>(subject, predicate);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(clazz, "clazz is null");
        io.reactivex.functions.Function<Object, T> mapper = io.reactivex.internal.functions.Functions.castFunction(clazz);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper, "mapper is null");
        Flowable<T> observable2 = new io.reactivex.internal.operators.flowable.FlowableMap<>(observable, mapper);
        // Dropping on backpressure means a subscriber that has not requested more items loses
        // events posted in the meantime, instead of the processor failing it with
        // MissingBackpressureException.
        Flowable<T> observable4 = new io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop<>(observable2);
        io.reactivex.functions.Consumer<Object> onNext = event -> {
        };
        io.reactivex.functions.Consumer<Object> onError = io.reactivex.internal.functions.Functions.emptyConsumer();
        io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onNext, "onNext is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onError, "onError is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onComplete, "onAfterTerminate is null");
        return new io.reactivex.internal.operators.flowable.FlowableDoOnEach<>(observable4, onNext, onError, onComplete, onComplete);
    }
}
