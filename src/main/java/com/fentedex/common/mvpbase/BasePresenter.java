package com.fentedex.common.mvpbase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter half of an MVP contract: holds the model and the attached view, and owns the
 * subscriptions it starts until dispose().
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    public M model;

    public V view;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public void attachModelView(M model, V view) {
        this.model = model;
        this.view = view;
    }

    /**
     * Null once the view has detached.
     */
    public V getView() {
        return view;
    }

    public void onDettach() {
        view = null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.clear();
    }
}
