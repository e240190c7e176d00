/*
 * Swaps a wrapped content view for state views inside one FrameLayout, so only the current one is
 * visible. Holders are registered by class, and each state's view is inflated and bound the first
 * time that state is shown. After that the view is kept and only switched between VISIBLE and
 * GONE. Binders may be set before or after that inflation, and either way they run once the view
 * exists.
 */
package app.ui.placeholder.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import app.ui.base.BaseHolder;

/**
 * Wraps the content view and shows one state at a time: the content (IdleState) or one of the
 * registered holders, whose views are inflated on first show.
 */
public class StateLayout extends FrameLayout {
    /**
     * Keyed by the holder's own class, so a second holder of the same class replaces the first.
     */
    public final Map<Class<? extends BaseHolder>, BaseHolder> holderMap = new HashMap<>();
    /**
     * Filled lazily by showState; a state with no entry here has never been shown.
     */
    private final Map<Class<?>, View> views = new HashMap<>();
    private final Map<Class<?>, ViewBinder> binders = new HashMap<>();
    private final BaseHolder.OnRetryListener retryListener;
    private View content;
    /**
     * Null until the first showState call.
     */
    private Class<?> current;

    public StateLayout(Context context, BaseHolder.OnRetryListener retryListener) {
        super(context);
        this.retryListener = retryListener;
    }

    void setContent(View view) {
        content = view;
        // the content fills this layout, which took its place (and its size) in the parent
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void addHolder(BaseHolder holder) {
        holderMap.put(holder.getClass(), holder);
    }

    public Class<?> getCurrentState() {
        return current;
    }

    /**
     * Binds at once if the state's view already exists. Otherwise showState runs this binder right
     * after the holder's own bindView, when it inflates the view.
     */
    void setBinder(Class<?> state, ViewBinder binder) {
        binders.put(state, binder);
        View view = views.get(state);
        if (view != null) {
            binder.bindView(getContext(), view);
        }
    }

    /**
     * The content state needs no registration and gets no onAttach. Any other class must have come
     * through addHolder, or an IllegalArgumentException is thrown before anything changes.
     */
    public void showState(Class<?> state) {
        if (state == IdleState.class) {
            for (View view : views.values()) {
                view.setVisibility(GONE);
            }
            if (content != null) {
                content.setVisibility(VISIBLE);
            }
            current = state;
            return;
        }
        BaseHolder holder = holderMap.get(state);
        if (holder == null) {
            throw new IllegalArgumentException("No state registered for " + state);
        }
        View view = views.get(state);
        if (view == null) {
            // Inflating against this layout without attaching gives the view its XML layout
            // params, which addView below keeps.
            view = LayoutInflater.from(getContext()).inflate(holder.getLayoutRes(), this, false);
            final View stateView = view;
            view.setOnClickListener(v -> {
                // A holder whose isInteractive answers false never triggers onRetry, whatever
                // isVisibleOnEmpty returns.
                if (!holder.isVisibleOnEmpty(getContext(), stateView) && holder.isInteractive()
                        && retryListener != null) {
                    retryListener.onRetry(v);
                }
            });
            holder.bindView(getContext(), view);
            ViewBinder binder = binders.get(state);
            if (binder != null) {
                binder.bindView(getContext(), view);
            }
            views.put(state, view);
            addView(view);
        }
        for (View other : views.values()) {
            other.setVisibility(other == view ? VISIBLE : GONE);
        }
        if (content != null) {
            content.setVisibility(GONE);
        }
        // Runs on every show, including a repeat show of the state that is already current.
        holder.onAttach(getContext(), view);
        current = state;
    }

    /**
     * show, showCallback and changeTo are the same call as showState.
     */
    public void show(Class<?> state) {
        showState(state);
    }

    public void showCallback(Class<?> state) {
        showState(state);
    }

    public void changeTo(Class<?> state) {
        showState(state);
    }
}
