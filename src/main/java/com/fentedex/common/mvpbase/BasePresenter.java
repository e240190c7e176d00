package com.fentedex.common.mvpbase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Ties a model to a view. The view is held weakly and dropped by onDettach, so getView answers
 * null once the screen is gone; dispose ends every subscription given to addDisposable.
 */
public abstract class BasePresenter<M, V> {
    public M model;
    private WeakReference<V> viewRef;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachModelView(M model, V view) {
        this.model = model;
        this.viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void onDettach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.clear();
    }
}
