/*
 * Attaches a PowerfulStickyDecoration to a two-column GridLayoutManager for five items in groups
 * A, A, A, B, B. The decoration must install a span size lookup that makes each group start on a
 * new row.
 */
package com.fentedex.common.widget.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.widget.sticky.HeaderProvider;

@RunWith(RobolectricTestRunner.class)
public class PowerfulStickyDecorationTest {

    @Test
    public void groupsStartOnNewGridRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The group name of each adapter position; the group changes after the third item.
        String[] groups = {"A", "A", "A", "B", "B"};
        RecyclerView list = new RecyclerView(context);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return groups.length;
            }
        });
        // Two columns, so a row is full at a span total of 2.
        GridLayoutManager grid = new GridLayoutManager(context, 2);
        PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(new HeaderProvider() {
            @Override
            public String getGroupName(int pos) {
                return groups[pos];
            }

            @Override
            public View getGroupView(int pos) {
                return new View(context);
            }
        }, null);
        // Installs the decoration's span size lookup on the grid, so this call must come before
        // the lookup is read below.
        decoration.attachToGrid(list, grid);

        // Trace: items 0 and 1 fill A's first row; item 2 is A's last and alone, so it takes 2
        // spans and B begins a fresh row with items 3 and 4 at 1 span each.
        GridLayoutManager.SpanSizeLookup spans = grid.getSpanSizeLookup();
        // A's third item is alone on its row and fills it; B's last item follows one on its row.
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(2, spans.getSpanSize(2));
        assertEquals(1, spans.getSpanSize(3));
        assertEquals(1, spans.getSpanSize(4));
    }
}
