/*
 * Runs the local news area picker, SelectCityOrStateActivity, against a LocalBackend that serves
 * the state and city lists. The pickCity helper waits for the states, taps a state, waits for its
 * cities, taps a city, and expects the picker to finish. The test checks the OK result and its
 * is_area_changed flag, the city saved in AreaPrefs, and the follow id fetched for that area.
 * Picking the same city a second time must report no change.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.BaseApplication;
import app.feed.FollowIdCallback;
import app.telephony.signal.AreaPrefs;
import app.network.LocalBackend;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local news' area picker (SelectCityOrStateActivity): states from the server, a city picked, the area's follow id. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AreaPickerTest {

    /**
     * A fresh backend for each test, stopped in the teardown.
     */
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stopServer() throws Exception {
        // Clears the saved area first, so a later test does not start with Kumasi already chosen.
        AreaPrefs.clear();
        server.stop();
    }

    private static SelectCityOrStateActivity pickCity(String state, String city) throws Exception {
        // as the local feed's location row (CurrentLocationHolder) starts it, for result 1001
        SelectCityOrStateActivity picker = Robolectric.buildActivity(SelectCityOrStateActivity.class,
                new Intent(BaseApplication.getContext(), SelectCityOrStateActivity.class)).setup().get();
        RecyclerView list = picker.findViewById(R.id.area_list);
        // Polls until the server's state list has been bound into rows, with the two states in
        // this order.
        waitFor(() -> texts(list).contains("[Greater Accra][Ashanti]"));
        row(list, state).performClick();
        waitFor(() -> texts(list).contains("[" + city + "]"));
        row(list, city).performClick();
        assertTrue(picker.isFinishing());
        return picker;
    }

    /**
     * Finds the on-screen row whose text begins with the name, and throws if no such row exists.
     */
    private static View row(RecyclerView list, String name) {
        // Lays the list out at 1080 × 2000 px so RecyclerView creates its child rows; a row below
        // that height has no child view and is not found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A prefix match, so a row reading "[Kumasi][Selected]" still matches "Kumasi".
            if (texts(list.getChildAt(i)).startsWith("[" + name + "]")) {
                return list.getChildAt(i);
            }
        }
        // The message lists every visible text, to show what the list held instead.
        throw new AssertionError(name + " not in " + texts(list));
    }

    @Test
    public void pickingACityChangesTheLocalNewsArea() throws Exception {
        SelectCityOrStateActivity picker = pickCity("Ashanti", "Kumasi");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("is_area_changed", false));
        // The label is "Kumasi" but the stored city name is lowercase.
        assertEquals("kumasi", AreaPrefs.getLocation().getCityName());
        String[] followId = new String[1];
        // The follow id arrives through the callback, so it is checked by polling below.
        AreaPrefs.requestFollowId(new FollowIdCallback() {
            @Override
            public void onResult(String id) {
                followId[0] = id;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        waitFor(() -> "loc_kumasi".equals(followId[0]));

        // the same city again changes nothing, and the list marks it as the chosen one
        SelectCityOrStateActivity again = Robolectric.buildActivity(SelectCityOrStateActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.area_list);
        waitFor(() -> texts(list).contains("[Ashanti]"));
        row(list, "Ashanti").performClick();
        // The saved city is marked with a Selected label beside its name.
        waitFor(() -> texts(list).contains("[Kumasi][Selected]"));
        row(list, "Kumasi").performClick();
        // The default is true, so a missing extra would also fail this check.
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("is_area_changed", true));
    }
}
