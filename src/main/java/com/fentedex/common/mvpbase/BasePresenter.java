package com.fentedex.common.mvpbase;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the model and a weak reference to the view, and the subscriptions made for them; the
 * host attaches both in onCreate and detaches and disposes in onDestroy.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    public M model;
    private WeakReference<V> viewRef;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachModelView(M model, V view) {
        this.model = model;
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Null once the view is detached or collected.
     */
    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void onDettach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void dispose() {
        disposables.clear();
    }
}
