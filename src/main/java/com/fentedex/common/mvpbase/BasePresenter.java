package com.fentedex.common.mvpbase;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the model and, weakly, the view of one screen. Subscriptions given to addDisposable end
 * with dispose(); getView() is null once the view is gone or detached.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {
    public M model;
    public WeakReference<V> viewRef;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void attachModelView(M model, V view) {
        this.model = model;
        this.viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef != null ? viewRef.get() : null;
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
