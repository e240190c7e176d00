/*
 * Checks that MyCallBack leaves dragging to its ItemTouchListener. An item the listener calls not
 * draggable gets zero movement flags. A move is accepted, and passed to moveItem, only when both
 * the dragged item and its target are draggable. Holder carries the flag the stub listener reads.
 */
package com.news.publication.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.post.helper.ItemTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCallBackTest {

    /**
     * A bare ViewHolder that is never attached to a RecyclerView, so it has no adapter position.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final boolean draggable;

        Holder(boolean draggable) {
            super(new View(RuntimeEnvironment.getApplication()));
            this.draggable = draggable;
        }
    }

    @Test
    public void onlyDraggableItemsMoveAndOntoDraggableTargetsOnly() {
        final int[] moved = {-1, -1};
        MyCallBack callBack = new MyCallBack(new ItemTouchListener() {
            public boolean isDraggable(RecyclerView.ViewHolder h) { return ((Holder) h).draggable; }
            public void moveItem(int from, int to) { moved[0] = from; moved[1] = to; }
            public void removeItem(int position) { }
        });
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        // Zero flags means ItemTouchHelper will neither drag nor swipe this item.
        assertEquals(0, callBack.getMovementFlags(rv, new Holder(false)));
        assertTrue(callBack.getMovementFlags(rv, new Holder(true)) != 0);
        // A draggable item may not land on a non-draggable one, and moveItem is not called.
        assertFalse(callBack.onMove(rv, new Holder(true), new Holder(false)));
        assertEquals(-1, moved[0]);
        // Both holders are draggable, so the move is accepted; neither is attached to rv, so the
        // position moveItem gets is NO_POSITION.
        assertTrue(callBack.onMove(rv, new Holder(true), new Holder(true)));
        assertEquals(RecyclerView.NO_POSITION, moved[0]);
    }
}
