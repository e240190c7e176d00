package com.fentedex.news.listening.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.app.NotificationManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.helper.AppUtils;
import app.network.MediaBackend;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.service.AudioPlayerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A podcast card opens the episode page; the audio service takes the episode and tells of it in its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PodcastDetailActivityTest {

    private MediaBackend server;

    @Before
    public void setUp() throws Exception {
        server = new MediaBackend();
        // as the system does on a device: binding the audio service hands out the binder it returns
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerService.class);
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.onBind(bind));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AudioPlayerManager.instance = null;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theEpisodePageShowsThePodcastAndItsRecommendations() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle card = new ListArticle();
        card.id = "p1";
        card.showStyle = 400;
        AppUtils.openArticle(feed, card);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        PodcastDetailActivity activity = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        MediaBackend.await("episode shown", () -> texts(root).contains("Morning brief: the harbour bridge"));
        MediaBackend.await("recommendations shown", () -> texts(root).contains("[Recommended podcasts][Market hour: cocoa prices]"));
        String screen = texts(root);
        assertTrue(screen, screen.contains("[Coast Daily Audio][Follow][4.8MB][10:00]"));
        // the audio service's player took the episode and its notification tells of it
        PlaybackController player = AudioPlayerManager.getInstance().player;
        assertEquals("p1", player.getCurrentMediaId());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        MediaBackend.await("notification", () -> shadowOf(notifications).getAllNotifications().size() > 0);
        assertEquals("Morning brief: the harbour bridge",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
