/*
 * Tests the competition tab adapter by creating and binding two holders by hand under a plain
 * FrameLayout, with no RecyclerView laid out. Binding shows each tab's name and makes only the
 * selected tab bold. A click hands the position and the Competition object to the listener and
 * moves the selection, which the views show once both holders are bound again.
 */
package com.fentedex.news.football.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;

import com.fentedex.news.data.Competition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompetitionTabAdapterTest {

    /**
     * Builds a Competition with only its name set; no other field is filled.
     */
    private static Competition tab(String name) {
        Competition c = new Competition();
        c.competitionName = name;
        return c;
    }

    @Test
    public void clickingATabSelectsItAndTellsTheListener() {
        ArrayList<Competition> tabs = new ArrayList<>();
        tabs.add(tab("Premier League"));
        tabs.add(tab("La Liga"));
        List<Object> picked = new ArrayList<>();
        // The listener adds the position first and then the competition to one list, so index 0
        // holds the position and index 1 the object.
        CompetitionTabAdapter adapter = new CompetitionTabAdapter(tabs, (position, competition) -> {
            picked.add(position);
            picked.add(competition);
        });
        FrameLayout parent = new FrameLayout(BaseApplication.getContext());
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("La Liga", ((TextView) second.itemView).getText().toString());
        // Before any click, position 0 is the selected tab, so the first holder is bold and the
        // second normal.
        assertEquals(Typeface.BOLD, ((TextView) first.itemView).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, ((TextView) second.itemView).getTypeface().getStyle());

        second.itemView.performClick();
        assertEquals(1, picked.get(0));
        assertSame(tabs.get(1), picked.get(1));
        // Binding both holders again picks up the new selection: the clicked tab at position 1
        // turns bold and position 0 goes back to normal.
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals(Typeface.NORMAL, ((TextView) first.itemView).getTypeface().getStyle());
        assertEquals(Typeface.BOLD, ((TextView) second.itemView).getTypeface().getStyle());
    }
}
