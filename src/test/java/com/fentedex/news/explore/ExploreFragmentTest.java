/*
 * Robolectric test that hosts ExploreFragment in a plain FragmentActivity backed by a
 * LocalBackend, waits for the grid's entries, and clicks Video. It then builds VideoActivity from
 * the captured intent and waits for that screen's tabs and video list. The user's channels are
 * saved through ChannelManager before the fragment exists, so the video screen can build its tabs
 * from them. withText finds a view to click by its exact text.
 */
package com.fentedex.news.explore;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.ChannelManager;
import app.network.LocalBackend;
import com.fentedex.news.data.ChannelData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.network.LocalBackend.texts;

/** The explore tab's grid of host screens; its Video entry opens the video screen: a tab for each of the user's channels, each listing its videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ExploreFragmentTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test, stopped in tearDown.
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string. It returns
     * null when none matches, so a missing entry surfaces as a NullPointerException at the click.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theGridOpensTheVideoScreenWithTheVideosOfTheUsersChannels() throws Exception {
        // the channels the app's start keeps for the user
        List<ChannelData> channels = new ArrayList<>();
        // Two channels, both marked shown: "for_you" named For You, and "sports" named Sports.
        for (String id : new String[]{"for_you", "sports"}) {
            ChannelData channel = new ChannelData();
            channel.channelId = id;
            channel.channelName = id.equals("for_you") ? "For You" : "Sports";
            channel.show = true;
            channels.add(channel);
        }
        // Saved before the fragment is added, so the screens opened from it read these channels.
        ChannelManager.saveUserChannels(channels);

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before the wait below
        // starts polling.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExploreFragment()).commitNow();
        View root = main.getWindow().getDecorView();
        // The grid is filled asynchronously; the wait passes once all five entries appear in this
        // order.
        LocalBackend.await("explore grid", () -> texts(root).contains("[News][Video][Football][Lannetro][Listen]"));

        withText(root, "Video").performClick();
        // A click under Robolectric only records the started intent; the test checks its target
        // and builds the activity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        View page = videos.getWindow().getDecorView();
        // one tab a channel (For You is left out of the video channels)
        LocalBackend.await("video tabs", () -> texts(page).contains("[Video][Sports]"));
        // the inline-play list of the channel's videos
        LocalBackend.await("videos listed", () -> texts(page).contains("[Coast Daily][Derby highlights]"));
        // Checked only after the listed videos have appeared, so this absence isn't just a page
        // that hasn't loaded yet.
        assertTrue(texts(page), !texts(page).contains("Drone flight over the harbour bridge"));
    }
}
