package app.rx;

import androidx.annotation.Nullable;

import app.data.BaseLikeData;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableDoOnEach;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    public final FlowableProcessor<Object> subject;

    /**
     * The constructor is private, so SingletonHolder.INSTANCE is the only bus.
     */
    private RxBus() {
        FlowableProcessor<Object> subjectConfig = PublishProcessor.create();
        // toSerialized wraps the subject unless it is already serialized.
        this.subject = subjectConfig.toSerialized();
    }

    /**
     * The JVM initializes this holder on first access to INSTANCE. That makes creation lazy and
     * done exactly once without explicit locking.
     */
    public static class SingletonHolder {
        public static final RxBus INSTANCE = new RxBus();
    }

    public static void disposeIfActive(@Nullable Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeCompositeIfActive(@Nullable CompositeDisposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only BaseLikeData subtypes can be posted. Every subscriber created by toObservable receives
     * the event, and its own class filter decides what it keeps.
     */
    public <T extends BaseLikeData> void post(T event) {
        subject.onNext(event);
    }

    public <T extends BaseLikeData> Flowable<T> toObservable(Class<T> clazz) {
        FlowableProcessor<Object> subject = this.subject;
        ObjectHelper.requireNonNull(clazz, "clazz is null");
        Predicate predicate = Functions.isInstanceOf(clazz);
        ObjectHelper.requireNonNull(predicate, "predicate is null");
        FlowableFilter observable = new FlowableFilter<>(subject, predicate);
        ObjectHelper.requireNonNull(clazz, "clazz is null");
        Function mapper = Functions.castFunction(clazz);
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        FlowableMap observable2 = new FlowableMap<>(observable, mapper);
        FlowableOnBackpressureDrop observable4 = new FlowableOnBackpressureDrop<>(observable2);
        // The onNext callback does nothing. onComplete is passed both as the completion action and
        // as the after-terminate action.
        Consumer<Object> onNext = event -> {
        };
        Consumer onError = Functions.emptyConsumer();
        Action onComplete = Functions.EMPTY_ACTION;
        ObjectHelper.requireNonNull(onNext, "onNext is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        ObjectHelper.requireNonNull(onComplete, "onAfterTerminate is null");
        return new FlowableDoOnEach<>(observable4, onNext, onError, onComplete, onComplete);
    }
}
