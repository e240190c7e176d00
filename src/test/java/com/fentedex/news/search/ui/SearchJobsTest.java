package com.fentedex.news.search.ui;

import android.app.Activity;
import android.content.Intent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.search.LocalBackend;
import com.transsnet.news.more.gh.R;

import static com.fentedex.news.search.LocalBackend.await;
import static com.fentedex.news.search.LocalBackend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void homeSearchBarOpensTheSearchScreenWithTheHotSearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        Activity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        await("hot searches shown", () -> text(search.findViewById(R.id.ry_recommend)).contains("[Cedi]"));
        assertEquals("[Hot searches][Black Stars][Cedi][Harbour bridge]", text(search.findViewById(R.id.ry_recommend)));
    }
}
