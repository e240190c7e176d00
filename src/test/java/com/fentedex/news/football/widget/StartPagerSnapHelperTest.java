/*
 * Lays out a horizontal RecyclerView by hand, 250 px wide with 100 px pages. It then checks which
 * page the start-gravity snap helper picks and how far it would scroll to put that page on the
 * left edge. The helper is never attached to the list. findSnapView and
 * calculateDistanceToFinalSnap are called directly on the layout manager after each scrollBy.
 */
package com.fentedex.news.football.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPagerSnapHelperTest {

    @Test
    public void snapsTheMostlyShownPageToTheStartEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        // Ten fixed pages of 100 x 50 px, so page n starts at 100 times n minus the scroll offset.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(page) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // Measuring and laying out by hand gives the list a real size without a window, so the
        // layout manager has placed its children before scrollBy moves them.
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 250, 50);
        StartPagerSnapHelper helper = new StartPagerSnapHelper(Gravity.START);

        // Page 0 is scrolled 30px out: 70 of 100 px show, so it snaps back in.
        list.scrollBy(30, 0);
        View snap = helper.findSnapView(layoutManager);
        assertSame(layoutManager.findViewByPosition(0), snap);
        // Page 0 now starts at -30, so the distance is -30: scrolling back 30 px puts its left
        // edge at 0.
        assertArrayEquals(new int[]{-30, 0}, helper.calculateDistanceToFinalSnap(layoutManager, snap));

        // 50px further only 20px of page 0 shows, so page 1 snaps to the start.
        list.scrollBy(50, 0);
        snap = helper.findSnapView(layoutManager);
        assertSame(layoutManager.findViewByPosition(1), snap);
        // After 80 px in all, page 1 starts at 20 and shows fully while page 0 shows only 20 px. A
        // 20 px scroll brings page 1 to the start.
        assertArrayEquals(new int[]{20, 0}, helper.calculateDistanceToFinalSnap(layoutManager, snap));
    }
}
