/*
 * Checks how the expandable adapter counts rows (a header, one row per group, plus the child rows
 * of expanded groups) and that a click on a group row toggles its children. A minimal subclass
 * supplies RegionModel groups with blank views. The test creates and binds view holders directly,
 * without attaching the adapter to a RecyclerView.
 */
package com.fentedex.news.expandablerecycleradapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.RegionModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseExpandableRecyclerViewAdapterTest {

    /**
     * Groups are the RegionModels themselves, returned as ChildItem; binding is empty, so only the
     * base class's counting and click handling are exercised.
     */
    static class Adapter extends BaseExpandableRecyclerViewAdapter {
        final List<RegionModel> regions;

        Adapter(List<RegionModel> regions) {
            this.regions = regions;
        }

        @Override
        public int getGroupCount() {
            return regions.size();
        }

        @Override
        public ChildItem getGroup(int groupPosition) {
            return regions.get(groupPosition);
        }

        @Override
        public void bindGroupViewHolder(BaseGroupViewHolder holder, ChildItem group, boolean expanded) {
        }

        @Override
        public BaseGroupViewHolder createGroupViewHolder(ViewGroup parent) {
            return new BaseGroupViewHolder(new View(parent.getContext())) {
            };
        }
    }

    @Test
    public void tappingARegionWithCitiesShowsThemAndTappingAgainHidesThem() {
        // Two regions: "a" with two cities and "b" with none.
        RegionModel[] regions = new Gson().fromJson("[{\"region\":\"a\",\"cities\":[{\"name\":\"x\"},{\"name\":\"y\"}]},"
                + "{\"region\":\"b\",\"cities\":[]}]", RegionModel[].class);
        Adapter adapter = new Adapter(Arrays.asList(regions));
        adapter.setHeaderViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return new DefaultEmptyViewHolder(new TextView(parent.getContext()));
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // 3 rows = 1 header + 2 collapsed groups.
        assertEquals(3, adapter.getItemCount());
        assertEquals(ViewProducer.VIEW_TYPE_HEADER, adapter.getItemViewType(0));

        // Position 1 is region "a", the first group row after the header.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(first, 1);
        // Expanding "a" inserts its two cities: 1 header + 2 groups + 2 cities = 5, and the two
        // city rows (positions 2 and 3) share a view type.
        first.itemView.performClick();
        assertEquals(5, adapter.getItemCount());
        assertEquals(adapter.getItemViewType(2), adapter.getItemViewType(3));

        // Position 4 is now region "b", after the two inserted cities.
        RecyclerView.ViewHolder empty = adapter.onCreateViewHolder(parent, adapter.getItemViewType(4));
        adapter.onBindViewHolder(empty, 4);
        // Clicking a group without cities adds nothing, so the count stays at 5.
        empty.itemView.performClick();
        assertEquals(5, adapter.getItemCount());

        // The same holder clicked again collapses "a", returning to 1 + 2 = 3.
        first.itemView.performClick();
        assertEquals(3, adapter.getItemCount());
    }
}
