/*
 * Checks FollowTabAdapter's selection. Binding the selected position reports it through
 * OnTabSelectListener, clicking another item moves the selection, and TabClickListener selects the
 * position it was made with. Holders are created and bound by hand on a themed parent, with no
 * RecyclerView laying them out.
 */
package com.fentedex.news.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import app.feed.TabClickListener;

import com.fentedex.news.data.ChannelData;
import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowTabAdapterTest {

    @Test
    public void theSelectedTabIsReportedAndATapSelectsAnother() {
        final List<String> selected = new ArrayList<>();
        ArrayList<ChannelData> tabs = new ArrayList<>(Arrays.asList(
                new ChannelData("a", "A", false, "", 0), new ChannelData("b", "B", false, "", 0)));
        FollowTabAdapter adapter = new FollowTabAdapter(tabs, new FollowTabAdapter.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position, @NonNull ChannelData channelData) {
                selected.add(position + channelData.channelId);
            }
        });
        // The parent carries the app theme, so the item views are inflated with that theme's
        // attributes.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        FollowTabAdapter.MyViewHolder first = (FollowTabAdapter.MyViewHolder) adapter.createViewHolder(parent, 0);
        // Position 0 starts selected, so binding it reports 0 with channel a.
        adapter.bindViewHolder(first, 0);
        assertEquals(Arrays.asList("0a"), selected);
        assertEquals("A", ((android.widget.TextView) first.itemView).getText().toString());

        FollowTabAdapter.MyViewHolder second = (FollowTabAdapter.MyViewHolder) adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(second, 1);
        // The click moves the selection to 1.
        second.itemView.performClick();
        assertEquals(1, adapter.getSelectedPosition());
        adapter.bindViewHolder(second, 1);
        // The click and the rebind of position 1 add exactly one report between them, for position
        // 1 with channel b.
        assertEquals(Arrays.asList("0a", "1b"), selected);

        // A TabClickListener made for position 0 moves the selection back to 0 when clicked.
        new TabClickListener(first, 0).onClick(first.itemView);
        assertEquals(0, adapter.getSelectedPosition());
    }
}
