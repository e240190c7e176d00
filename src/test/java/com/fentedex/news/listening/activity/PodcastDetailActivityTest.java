/*
 * Opens podcast episodes from a card, as a feed would, with a local backend running and the audio
 * service bound to a real service instance. It then checks the episode page, its comments, the
 * author's playlist, the author page and the download. openEpisode sends a card through
 * AppUtils.openArticle and builds the page from the started intent, waiting for its title.
 * Playback state lives in the AudioPlayerManager singleton, which several tests read and tearDown
 * clears. openPlaylist opens the playlist dialog from the page's player control.
 */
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
import app.network.LocalBackend;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.service.AudioPlayerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.network.LocalBackend.texts;

/** A podcast card opens the episode page; the audio service takes the episode and tells of it in its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PodcastDetailActivityTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
        // as the system does on a device: binding the audio service hands out the binder it returns
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerService.class);
        // The service is created so that onBind returns its own binder; the shadow then gives that
        // binder to any bindService call made with an equal intent.
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.onBind(bind));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Clearing the static instance keeps this test's player and playlist from carrying over
        // into the next test.
        AudioPlayerManager.instance = null;
    }

    private static PodcastDetailActivity openEpisode(String id, String title) throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle card = new ListArticle();
        card.id = id;
        // The card carries only an id and showStyle 400; openArticle starts an intent from it, and
        // the page is built from that intent.
        card.showStyle = 400;
        AppUtils.openArticle(feed, card);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        PodcastDetailActivity activity = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup().get();
        LocalBackend.await("episode shown", () -> texts(activity.getWindow().getDecorView()).contains(title));
        return activity;
    }

    @Test
    public void theEpisodePageShowsThePodcastAndItsRecommendations() throws Exception {
        PodcastDetailActivity activity = openEpisode("p1", "Morning brief: the harbour bridge");
        View root = activity.getWindow().getDecorView();
        LocalBackend.await("recommendations shown", () -> texts(root).contains("[Recommended podcasts][Market hour: cocoa prices]"));
        String screen = texts(root);
        // The author, follow button, summary, size and duration must appear next to each other, in
        // this order, as texts lists them.
        assertTrue(screen, screen.contains("[Coast Daily Audio][Follow][What the new bridge changes for commuters.][4.8MB][10:00]"));
        // the audio service's player took the episode and its notification tells of it
        PlaybackController player = AudioPlayerManager.getInstance().player;
        // Opening the page is enough to hand the episode to the service's player; no play button
        // is pressed.
        assertEquals("p1", player.getCurrentMediaId());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is posted later, so the test waits for it before reading the first
        // one's title.
        LocalBackend.await("notification", () -> shadowOf(notifications).getAllNotifications().size() > 0);
        assertEquals("Morning brief: the harbour bridge",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void theEpisodesCommentsShowUnderTheHotAndAllHeadings() throws Exception {
        // The comment c9 is added before the page opens, so the first load already includes it;
        // its likeCount is the string "2", shown as [2].
        server.backend.data.getAsJsonArray("comments").add(com.google.gson.JsonParser.parseString("{\"commentId\": \"c9\", \"postId\": \"tp1\", "
                + "\"postUserId\": \"u3\", \"replyerNickName\": \"Esi\", \"text\": \"Short and clear.\", \"createTimestamp\": 1765806000000, \"likeCount\": \"2\"}"));
        // The phrase must appear exactly twice: two occurrences, each followed by more text, make
        // split return three pieces, and a third occurrence would make four.
        View root = openEpisode("p1", "Morning brief: the harbour bridge").getWindow().getDecorView();
        // once in each list, under its heading
        LocalBackend.awaitText(() -> texts(root), shown -> shown.contains("[Hot comments][Esi][2][Short and clear.]")
                && shown.contains("[Reply][All comments][Esi][2][Short and clear.]") && shown.split("Short and clear").length == 3);
    }

    @Test
    public void thePlaylistButtonListsTheAuthorsEpisodes() throws Exception {
        String list = texts(openPlaylist(openEpisode("p1", "Morning brief: the harbour bridge"), "Market hour: cocoa prices"));
        assertTrue(list, list.contains("Morning brief: the harbour bridge"));
    }

    @Test
    public void anEpisodeTheAuthorsListHoldsPlaysInItsPlaceThenTheNextOne() throws Exception {
        PodcastDetailActivity first = openEpisode("p1", "Morning brief: the harbour bridge");
        // The first episode's playlist is opened, waiting for the third title, before the player
        // is switched to the news audio.
        openPlaylist(first, "Evening tide: the fishing report");
        // a news article's audio plays in between (as the article page's listen button has it)
        PlaybackController player = AudioPlayerManager.getInstance().player;
        ListArticle news = new ListArticle();
        news.id = "t1";
        news.isAudio = true;
        news.audioVO = new com.fentedex.news.data.AudioVO();
        news.audioVO.audioUrl = "https://audio.newsco.example/t1.mp3";
        player.setPlayArticle("news", news);
        // the author's second episode: the player takes the author's list kept by the playlist, which holds it too
        PodcastDetailActivity second = openEpisode("p2", "Market hour: cocoa prices");
        // The list becomes p1, p2, p3, with t1 gone, in the form ids prints; the current item is
        // p2, not the first in the list.
        LocalBackend.await("the episode in its place", () -> ids(player.getPlayList()).equals("[p1, p2, p3]"));
        assertEquals("p2", player.getCurrentMediaId());
        TextView playing = LocalBackend.find(openPlaylist(second, "Evening tide: the fishing report"), "Market hour: cocoa prices");
        // The playing row's title is drawn in the watermelon color, which marks p2 as current in
        // the second page's playlist.
        assertEquals(second.getResources().getColor(com.transsnet.news.more.gh.R.color.watermelon), playing.getCurrentTextColor());
        // next() returns true and moves to p3, the item after p2 in the author's list.
        assertTrue(player.next());
        assertEquals("p3", player.getCurrentMediaId());
    }

    private static View openPlaylist(PodcastDetailActivity activity, String shown) throws Exception {
        ((com.fentedex.news.listening.widget.PlayerControlView) activity.findCachedView(app.ViewIds.playerControl)).getPlayListView().performClick();
        // getDialog is null until the playlist fragment has created its dialog, so the wait covers
        // that as well as the expected title.
        LocalBackend.await("playlist shown", () -> activity.playlistDialog.getDialog() != null
                && texts(activity.playlistDialog.getDialog().getWindow().getDecorView()).contains(shown));
        return activity.playlistDialog.getDialog().getWindow().getDecorView();
    }

    private static String ids(java.util.List<ListArticle> list) {
        // Collects each article's id in order; List.toString joins them as "[p1, p2, p3]", with a
        // comma and a space, the form the playlist check compares against.
        java.util.List<String> ids = new java.util.ArrayList<>();
        list.forEach(article -> ids.add(article.id));
        return ids.toString();
    }

    @Test
    public void thePublisherOpensThePodcastAuthorsPage() throws Exception {
        PodcastDetailActivity activity = openEpisode("p1", "Morning brief: the harbour bridge");
        // Tapping the publisher name starts the author page; the intent is checked for its target
        // class and then used to build that page.
        activity.findCachedView(app.ViewIds.tvName).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PodcastAuthorActivity.class.getName(), intent.getComponent().getClassName());
        PodcastAuthorActivity author = Robolectric.buildActivity(PodcastAuthorActivity.class, intent).setup().get();
        View root = author.getWindow().getDecorView();
        LocalBackend.await("author page shown", () -> texts(root).contains("Market hour: cocoa prices")
                && texts(root).contains("Coast Daily Audio"));
        String screen = texts(root);
        // The author's description and the count "3 podcasts" must sit next to each other.
        assertTrue(screen, screen.contains("[The day's news from the coast, read aloud.][3 podcasts]"));
        assertTrue(screen, screen.contains("Morning brief: the harbour bridge"));
    }

    @Test
    public void theDownloadAsksASignedOutUserToSignInThenOpensTheEpisodesMp3() throws Exception {
        PodcastDetailActivity activity = openEpisode("p1", "Morning brief: the harbour bridge");
        ((com.fentedex.news.listening.widget.PlayerControlView) activity.findCachedView(app.ViewIds.playerControl)).getDownLoadView().performClick();
        // With no signed-in user, the download starts the login screen instead of the file.
        assertEquals(com.fentedex.news.auth.LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the sign-in screen's success
        shadowOf(android.accounts.AccountManager.get(activity)).addAuthenticator(activity.getPackageName());
        app.account.AccountHelper.getInstance().login(null, "233201234567", "at", "rt", "u1", "Ama");
        // getNextStartedActivity takes intents from a queue one at a time, so this call returns
        // the intent started after the login intent taken above: a view of the episode's mp3.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://audio.newsco.example/p1.mp3", open.getDataString());
    }
}
