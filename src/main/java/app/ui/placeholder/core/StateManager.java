/*
 * Hands callers one StateLayout under several field names, plus shortcut calls. The content
 * shortcuts all end in showState with IdleState, showLoading shows the LoadingHolder state, and
 * binder registration goes to setBinder.
 */
package app.ui.placeholder.core;

import app.ui.placeholder.LoadingHolder;

/**
 * What StateView hands back for a wrapped view: its state layout, under the names the screens
 * read it by, and the shortcuts to the content state.
 */
public class StateManager<T> {
    /**
     * All eight fields point to the one layout passed to the constructor.
     */
    public final StateLayout layout;
    public final StateLayout stateLayout;
    public final StateLayout stateView;
    public final StateLayout loadLayout;
    public final StateLayout attachedView;
    public final StateLayout target;
    public final StateLayout loadService;
    public final StateLayout view;

    StateManager(StateLayout layout) {
        this.layout = layout;
        this.stateLayout = layout;
        this.stateView = layout;
        this.loadLayout = layout;
        this.attachedView = layout;
        this.target = layout;
        this.loadService = layout;
        this.view = layout;
    }

    public void showContent() {
        layout.showState(IdleState.class);
    }

    public void showSuccess() {
        showContent();
    }

    public void showLoading() {
        // Throws from showState if no LoadingHolder was among the builder's holders.
        layout.showState(LoadingHolder.class);
    }

    public void showIdle() {
        showContent();
    }

    public void onStateFinish() {
        showContent();
    }

    public Class<?> currentStateClass() {
        return layout.getCurrentState();
    }

    public Class<?> getCurrentStateClass() {
        return currentStateClass();
    }

    /**
     * The binder runs now if the state's view is already inflated, otherwise when that state is
     * first shown.
     */
    public void registerItem(Class<?> state, ViewBinder binder) {
        layout.setBinder(state, binder);
    }

    public void setStateCallback(Class<?> state, ViewBinder binder) {
        registerItem(state, binder);
    }
}
