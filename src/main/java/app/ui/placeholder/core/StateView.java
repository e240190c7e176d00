/*
 * Builds state layouts from one set of holders. The Builder gathers holders and a default state,
 * and build copies them into a StateView. Each register call moves a target view into a new
 * StateLayout, registers every holder on it and shows the default state. The same holder instances
 * go to each layout registered by one StateView, so their bindView and onAttach run once for each
 * layout's view.
 */
package app.ui.placeholder.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.BaseHolder;

/**
 * Holds the state holders a builder collected and wraps content views in a StateLayout that
 * starts in the default state (the content when none is set).
 */
public class StateView {
    private final List<BaseHolder> holders;
    private final Class<?> defaultState;

    StateView(List<BaseHolder> holders, Class<?> defaultState) {
        // Copied, so holders added to the builder after build never reach this StateView.
        this.holders = new ArrayList<>(holders);
        this.defaultState = defaultState;
    }

    public StateManager<Object> register(View target, BaseHolder.OnRetryListener retryListener) {
        StateLayout layout = new StateLayout(target.getContext(), retryListener);
        // The target must leave its parent before setContent adds it to the layout, since a view
        // has only one parent; the layout takes over its index and layout params. With no parent,
        // the layout is left unattached.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(layout, index, params);
        }
        layout.setContent(target);
        for (BaseHolder holder : holders) {
            layout.addHolder(holder);
        }
        // Holders are registered before this call so the default state can be found; a default
        // that is not among them throws.
        layout.showState(defaultState != null ? defaultState : IdleState.class);
        return new StateManager<>(layout);
    }

    public StateManager<Object> attach(View target, BaseHolder.OnRetryListener retryListener) {
        return register(target, retryListener);
    }

    public StateManager<Object> wrap(View target, BaseHolder.OnRetryListener retryListener) {
        return register(target, retryListener);
    }

    public StateManager<Object> createManager(View target, BaseHolder.OnRetryListener retryListener) {
        return register(target, retryListener);
    }

    public static class Builder {
        public final List<BaseHolder> states = new ArrayList<>();
        /**
         * These five names are one list, so adding through any of them adds to states.
         */
        public final List<BaseHolder> holders = states;
        public final List<BaseHolder> binders = states;
        public final List<BaseHolder> callbacks = states;
        public final List<BaseHolder> itemBinders = states;
        public Class<? extends BaseHolder> defaultState;
        public Class<? extends BaseHolder> defaultCallback;
        public Class<? extends BaseHolder> defaultHolder;
        public Class<? extends BaseHolder> holderClass;

        /**
         * The first non-null of the four default fields wins; if all are null, the layout starts
         * in IdleState.
         */
        public StateView build() {
            return new StateView(states, defaultState != null ? defaultState
                    : defaultCallback != null ? defaultCallback
                    : defaultHolder != null ? defaultHolder : holderClass);
        }
    }

    public static class MultiTypeBuilder extends Builder {
    }
}
