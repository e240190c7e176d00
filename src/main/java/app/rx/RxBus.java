package app.rx;

import androidx.annotation.Nullable;

import app.data.BaseLikeData;

import z.a.f;
import z.a.g0.e.a.d;
import z.a.j0.c;

public class RxBus {
    public final z.a.j0.a<Object> subject;

    /**
     * The constructor is private, so SingletonHolder.INSTANCE is the only bus.
     */
    private RxBus() {
        z.a.j0.a<Object> subjectConfig = new z.a.j0.b_2<>();
        // The subject is wrapped unless it is already of type c.
        this.subject = subjectConfig instanceof c ? subjectConfig : new c<>(subjectConfig);
    }

    /**
     * The JVM initializes this holder on first access to INSTANCE. That makes creation lazy and
     * done exactly once without explicit locking.
     */
    public static class SingletonHolder {
        public static final RxBus INSTANCE = new RxBus();
    }

    public static void disposeIfActive(@Nullable z.a.d0.c disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeCompositeIfActive(@Nullable z.a.d0.b_2 disposable) {
        if (disposable != null && !disposable.g_2) {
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

    public <T extends BaseLikeData> f<T> toObservable(Class<T> clazz) {
        z.a.j0.a<Object> subject = this.subject;
        z.a.g0.b.b_2.a(clazz, "clazz is null");
        z.a.f0.o predicate = z.a.g0.b.a.b(clazz);
        z.a.g0.b.b_2.a(predicate, "predicate is null");
        d observable = new d<>(subject, predicate);
        z.a.g0.b.b_2.a(clazz, "clazz is null");
        z.a.g0.b.a.l mapper = new z.a.g0.b.a.l<>(clazz);
        z.a.g0.b.b_2.a(mapper, "mapper is null");
        z.a.g0.e.a.i observable2 = new z.a.g0.e.a.i<>(observable, mapper);
        z.a.g0.e.a.l observable4 = new z.a.g0.e.a.l<>(observable2);
        // The onNext callback does nothing. onComplete is passed both as the completion action and
        // as the after-terminate action.
        z.a.f0.f<Object> onNext = event -> {
        };
        z.a.f0.f onError = z.a.g0.b.a.d;
        z.a.f0.a onComplete = z.a.g0.b.a.c;
        z.a.g0.b.b_2.a(onNext, "onNext is null");
        z.a.g0.b.b_2.a(onError, "onError is null");
        z.a.g0.b.b_2.a(onComplete, "onComplete is null");
        z.a.g0.b.b_2.a(onComplete, "onAfterTerminate is null");
        return new z.a.g0.e.a.c<>(observable4, onNext, onError, onComplete, onComplete);
    }
}
