/*
 * Builds a StateView from three placeholder states and registers it on a TextView that sits in a
 * FrameLayout. The test then checks, in this order, that the state layout takes the content's
 * slot, that the layout starts in the default state, and that a click there reaches the retry
 * callback. It then switches states through both the stateLayout and layout handles, and finally
 * returns to the content.
 */
package app.ui.placeholder.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.empty.state.LoadingStateLayout;
import app.ui.placeholder.EmptyItemBinder;
import app.ui.placeholder.NetErrorState;

@RunWith(RobolectricTestRunner.class)
public class StateViewTest {

    @Test
    public void wrapsContentAndSwitchesStates() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView content = new TextView(parent.getContext());
        parent.addView(content);
        // A one-element array, because the lambda below cannot assign a captured local.
        int[] retries = {0};

        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.states.add(new NetErrorState());
        builder.states.add(new EmptyItemBinder());
        builder.states.add(new LoadingStateLayout());
        builder.defaultState = NetErrorState.class;
        // Judging by the child indexes used below, the state views sit at children 1 to 3 of the
        // layout, in the order the states were added to the builder.
        StateManager<Object> manager = builder.build().register(content, v -> retries[0]++);

        // The layout takes the content's place and starts in the default state.
        assertSame(manager.layout, parent.getChildAt(0));
        assertEquals(NetErrorState.class, manager.currentStateClass());
        assertEquals(View.GONE, content.getVisibility());
        View errorView = manager.layout.getChildAt(1);
        errorView.performClick();
        assertEquals(1, retries[0]);

        // The empty state replaces the error view, and the error view goes GONE rather than
        // staying under it.
        manager.stateLayout.showState(EmptyItemBinder.class);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, manager.layout.getChildAt(2).getVisibility());

        // The loading state offers no retry.
        manager.layout.show(LoadingStateLayout.class);
        // The click on the loading view leaves the count at 1, so this state has no retry
        // listener.
        manager.layout.getChildAt(3).performClick();
        assertEquals(1, retries[0]);

        // Back to the content means IdleState, with the content visible again and the last state
        // view hidden.
        manager.showContent();
        assertEquals(IdleState.class, manager.currentStateClass());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, manager.layout.getChildAt(3).getVisibility());
    }
}
