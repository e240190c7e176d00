package app.search.history;

import android.annotation.SuppressLint;

import app.rx.RxBus;
import app.rx.SharedPrefsHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Background job that forgets the saved people search history, then tells listeners the history
 * changed, like the saves in HistoryUtilsKt.
 */
public final class ClearPeopleHistoryJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public ClearPeopleHistoryJob(Continuation completion) {
        super(2, completion);
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ClearPeopleHistoryJob(completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ClearPeopleHistoryJob) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // commit() blocks until the key is gone, so listeners notified below read the cleared list.
        SharedPrefsHelper.getNewsPrefs().edit().remove("search_people_history").commit();
        RxBus.Holder.INSTANCE.subject.onNext(new HistoryUpdateEvent());
        return Unit.INSTANCE;
    }
}
