/*
 * Robolectric test that starts ListenActivity through its static start from a bare Activity, then
 * builds it from the captured intent. It clicks a channel row and builds PodCastCategoryActivity
 * from the next captured intent the same way. A LocalBackend per test supplies the data, and
 * LocalBackend.await polls the window text. find locates a view by its exact text.
 */
package com.fentedex.news.explore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.LocalBackend;
import com.fentedex.news.listening.activity.PodCastCategoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.network.LocalBackend.texts;

/** The listening home a podcast card's "more" opens, and a listening channel's podcast authors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ListenActivityTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the string (contentEquals
     * compares the CharSequence directly), or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theListeningHomeShowsItsChannelsAndAChannelListsItsPodcastAuthors() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this only records an intent on the bare activity, which is then used
        // to build the real screen.
        ListenActivity.start(feed);
        ListenActivity listen = Robolectric.buildActivity(ListenActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        View root = listen.getWindow().getDecorView();
        // Channels arrive asynchronously, so the full-text check below waits until one is shown.
        LocalBackend.await("channels shown", () -> texts(root).contains("[News talk]"));
        String home = texts(root);
        // The home's title, a channel's name and its description must appear in this order.
        assertTrue(home, home.contains("[Listen][News talk][This week's top stories, read aloud]"));

        ((View) find(root, "News talk").getParent()).performClick();
        Intent intent = shadowOf(listen).getNextStartedActivity();
        assertEquals(PodCastCategoryActivity.class.getName(), intent.getComponent().getClassName());
        PodCastCategoryActivity category = Robolectric.buildActivity(PodCastCategoryActivity.class, intent).setup().get();
        View page = category.getWindow().getDecorView();
        LocalBackend.await("authors shown", () -> texts(page).contains("Coast Daily Audio"));
        // The category page shows the channel's name followed by its podcast author.
        assertTrue(texts(page), texts(page).contains("[News talk][Coast Daily Audio]"));
    }
}
