/*
 * Coroutine body with a single step and no suspension point. create copies the JSON into a fresh
 * job bound to the new continuation. invoke builds that job and runs invokeSuspend at once. That
 * one step writes the prefs and then posts the event.
 */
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
 * Background job that stores the given JSON as the text search history, then tells listeners the
 * history changed, like ClearTextHistoryJob.
 */
public final class SaveHistoryJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final String json;

    public SaveHistoryJob(String json, Continuation completion) {
        super(2, completion);
        this.json = json;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new SaveHistoryJob(json, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SaveHistoryJob) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows a failure passed in as the result before anything is written.
        ResultKt.throwOnFailure(result);
        // commit() finishes the write before the event is posted, so listeners that read
        // search_text_history see the new value.
        SharedPrefsHelper.getNewsPrefs().edit().putString("search_text_history", json).commit();
        RxBus.Holder.INSTANCE.subject.onNext(new HistoryUpdateEvent());
        return Unit.INSTANCE;
    }
}
