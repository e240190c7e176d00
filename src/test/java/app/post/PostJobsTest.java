/*
 * Drives the posting flows end to end under Robolectric against a LocalBackend. Each test opens a
 * composer, from the post button, a morebuzz link through PostUriRouter, or a share intent to
 * MainActivity. It fills the composer and taps post, then runs the PostService the composer
 * started. Finally it waits until the backend's articles array grows and reads the new post from
 * its front. setUp starts a fresh backend and records the starting article count that the
 * assertions compare against; tearDown stops the backend. Nothing reaches the server until
 * startPostService runs, so that call must follow each accepted post tap.
 */
package app.post;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.content.Intent;
import android.Manifest;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.transsnet.news.more.gh.R;
import android.os.Looper;
import android.view.View;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import app.network.LocalBackend;
import com.google.gson.JsonObject;
import com.news.publication.service.PostService;
import com.news.publication.ui.PostCommonActivity;
import com.news.publication.ui.RepostActivity;
import com.news.publication.ui.BasePostFragment;
import com.news.publication.data.Topic;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.Collections;
import com.news.publication.ui.SaveDraftFragment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The posting jobs, from the link the post button opens to the post on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PostJobsTest {

    /**
     * The backend's data JSON holds the server's articles and accounts, and the assertions read it
     * directly.
     */
    private LocalBackend server;
    /**
     * The article count before the test's steps, so a test that posts n times waits for articles +
     * n and reads its post at index 0.
     */
    private int articles;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
        articles = server.backend.data.getAsJsonArray("articles").size();
    }


    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the PostService the composer started (as the system would). */
    static void startPostService() {
        // Drains the started services in order until the PostService intent appears, skipping any
        // others started on the way. If none is queued, getNextStartedService returns null and the
        // loop fails on getComponent.
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PostService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric does not run started services by itself. Building one with the captured
        // intent and calling startCommand delivers that intent to a new service instance, and each
        // call handles one queued post.
        Robolectric.buildService(PostService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void aTextPostIsComposedPublishedAndShownAsAMicroblog() throws Exception {
        MainActivity main = server.startMain();
        View home = main.getWindow().getDecorView();
        // The home feed must show a known article before the post button is used, so the main
        // screen is fully loaded.
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("Accra opens its new harbour bridge"));
        // with the storage permission the composer opens on the photo tab; the user picks the text tab
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.view_post).performClick();
        PostCommonActivity activity = LocalBackend.started(PostCommonActivity.class);
        // Idling the main looper lets the composer attach its fragments before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_photo)).isChecked());
        // Switches from the default photo tab to the text tab, whose fragment is then filled.
        activity.findViewById(R.id.rb_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.textFragment.contentEditText.setText("Harbour bridge opened today");
        // the editor and Send are laid out above the tabs, not squeezed to nothing
        assertTrue(activity.textFragment.contentEditText.getHeight() > 0);
        assertTrue(activity.textFragment.postButton.isShown() && activity.textFragment.postButton.getHeight() > 0);
        assertTrue(activity.textFragment.postButton.isEnabled());
        // Tapping post hands the job over and finishes the composer at once; the server sees
        // nothing yet.
        activity.textFragment.postButton.performClick();
        assertTrue(activity.isFinishing());
        // Counted just before the service runs, so the wait compares against the count at that
        // moment.
        int before = server.backend.data.getAsJsonArray("articles").size();
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == before + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("Harbour bridge opened today", blog.get("title").getAsString());
        // The publisher is the account the backend has signed in.
        assertEquals("Ama", blog.getAsJsonObject("publisher").get("name").getAsString());
        // The new post must also appear in the home feed, not only on the server.
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("Harbour bridge opened today"));
    }

    @Test
    public void aPostIsRepostedWithACommentFromItsCard() throws Exception {
        MainActivity main = server.startMain();
        View home = main.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("Fresh kenkey at the harbour market"));
        // Repost on the feed card opens the repost composer with that post quoted in it.
        LocalBackend.click(home, "Repost");
        RepostActivity repost = LocalBackend.started(RepostActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The quoted original's text is shown inside the repost screen.
        assertTrue(LocalBackend.texts(repost.getWindow().getDecorView()).contains("Fresh kenkey at the harbour market"));
        repost.contentEditText.setText("Worth the queue");
        repost.findViewById(R.id.btn_post).performClick();
        assertTrue(repost.isFinishing());
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("Worth the queue", blog.get("title").getAsString());
        // The repost links its origin by the id m1, and the stored origin's repostNum becomes 1.
        assertEquals("m1", blog.getAsJsonObject("originContent").get("id").getAsString());
        assertEquals(1, blog.getAsJsonObject("originContent").get("repostNum").getAsInt());
        // the original's card counts the repost (likes, reposts, comments)
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("[Fresh kenkey at the harbour market this morning][Kofi][Follow][][Dec 15,2025][3][1][1]"));
        // the original's detail lists it under its reposts
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", "m1", false, false);
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity detail = LocalBackend.started(com.fentedex.news.microblog.ui.MicroBlogDetailActivity.class);
        // The detail loads asynchronously, so the wait covers both the creation of tabLayout and
        // its two tabs before the second is selected.
        LocalBackend.waitFor(() -> detail.tabLayout != null && detail.tabLayout.getTabCount() == 2);
        detail.tabLayout.getTabAt(1).select();
        // The Reposts tab label carries the count 1, and the list shows the reposting author
        // followed by the comment text.
        LocalBackend.waitFor(() -> LocalBackend.texts(detail.getWindow().getDecorView()).matches(".*\\[Comments]\\[Reposts\\(1\\)].*\\[Ama].*\\[Worth the queue].*"));
    }

    @Test
    public void aDraftIsSavedOnLeavingAndRestoredOnComingBack() throws Exception {
        // The composer is opened straight through PostUriRouter, without MainActivity, because
        // only the composer and its draft matter here.
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity first = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        first.textFragment.contentEditText.setText("Half a thought");
        // Going back with unsaved text shows the save-draft sheet instead of closing the composer.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a child fragment of the text fragment, tagged with its class's simple name.
        SaveDraftFragment sheet = (SaveDraftFragment) first.textFragment.getChildFragmentManager()
                .findFragmentByTag(SaveDraftFragment.class.getSimpleName());
        // Choosing save keeps the draft and closes the composer.
        sheet.getView().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity again = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A new composer opened by the same link comes back with the saved text.
        assertEquals("Half a thought", again.textFragment.contentEditText.getText().toString());
    }

    /** Opens the text composer, writes the text and the topics, taps post; answers whether the post went out. */
    private boolean post(String text, int topics) throws Exception {
        // Each call starts from a cleared double-tap guard, since this helper posts several times
        // within one test.
        LocalBackend.resetDoubleTapGuard();
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        composer.textFragment.contentEditText.setText(text);
        // Appends each topic after the text as a Tag mention with id tN and text topicN, so n
        // topics add n hashtags.
        for (int i = 0; i < topics; i++) {
            Topic topic = new Topic();
            topic.id = "t" + i;
            topic.text = "topic" + i;
            topic.followType = "Tag";
            composer.textFragment.contentEditText.appendMention(topic);
        }
        composer.textFragment.postButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A finished composer means the post was accepted and handed to PostService; a refused
        // post keeps the composer open.
        return composer.isFinishing();
    }

    @Test
    public void aPostCarriesAtMostFiveTopicsUnlessItsAuthorIsOnTheWhiteList() throws Exception {
        // Six topics without the whitelist are refused with a toast, and the composer stays open.
        assertFalse(post("Too many ", 6));
        assertEquals("You can add at most 5 hashtags to a post", ShadowToast.getTextOfLatestToast());
        // With u1 on accountList the same six topics go through. The finally clears the static
        // list, so later posts see the limit again.
        BasePostFragment.accountList = Collections.singletonList("u1");
        try {
            assertTrue(post("Listed ", 6));
        } finally {
            BasePostFragment.accountList = null;
        }
        // Five topics are within the limit for any author.
        assertTrue(post("Market day ", 5));
        // Two posts went out, the whitelisted one and this one, so two PostService starts are run
        // and two new articles are awaited.
        startPostService();
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 2);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        // The two uploads may finish in either order, so the Market day post is taken from
        // whichever of the first two entries holds it.
        if (!blog.get("title").getAsString().startsWith("Market day")) {
            blog = server.backend.data.getAsJsonArray("articles").get(1).getAsJsonObject();
        }
        // each topic's place in the text goes with the post: "Market day #topic0 #topic1 ..."
        assertEquals("Market day #topic0 #topic1 #topic2 #topic3 #topic4 ", blog.get("title").getAsString());
        // Worked example: "Market day " is 11 characters and "#topic0 " adds 8, so "#topic1"
        // starts at 19 with length 7.
        JsonObject second = blog.getAsJsonArray("hashTag").get(1).getAsJsonObject();
        assertEquals("t1 19 7 Tag", second.get("id").getAsString() + " " + second.get("start") + " " + second.get("length")
                + " " + second.get("type").getAsString());
    }

    @Test
    public void textSharedFromAnotherAppIsPosted() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Ferry times changed this week");
        // A plain-text SEND intent given to startMain is expected to land in the text composer
        // with the shared text filled in.
        server.startMain(share);
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ferry times changed this week", composer.textFragment.contentEditText.getText().toString());
        composer.textFragment.postButton.performClick();
        // The shared text alone is enough for post to be accepted.
        assertTrue(composer.isFinishing());
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        assertEquals("Ferry times changed this week", server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoSharedFromAnotherAppIsUploadedAndPosted() throws Exception {
        // The test's native graphics mode makes compress and getPixel work on real pixels. The
        // solid red 4x4 PNG lets the feed picture be recognised later.
        java.io.File photo = java.io.File.createTempFile("harbour", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The shared photo is passed as a file Uri in EXTRA_STREAM, and an image share opens the
        // composer on the photo tab.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        MainActivity main = server.startMain(share);
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) composer.findViewById(R.id.rb_photo)).isChecked());
        composer.findViewById(R.id.btn_post).performClick();
        assertTrue(composer.isFinishing());
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject image = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject()
                .getAsJsonArray("microblogVOS").get(0).getAsJsonObject();
        // The stored URL ends with the temp file's name, so the upload keeps the file name.
        assertTrue(image.get("originUrl").getAsString().endsWith("/" + photo.getName()));
        // its card in the feed shows the uploaded picture
        LocalBackend.waitFor(() -> {
            PhotoGroupView card = main.findViewById(R.id.photo_group);
            ImageView picture = card == null ? null : (ImageView) card.getChildAt(0);
            int pixel = picture != null && picture.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) : 0;
            return Color.red(pixel) > 200 && Color.green(pixel) < 60;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPostThatFailedIsRetriedFromItsRowInTheFeed() throws Exception {
        // The backend's private routes map is reached by reflection, so the publish handler can be
        // swapped for part of the test.
        Field field = backend.NewsBackend.class.getDeclaredField("routes");
        field.setAccessible(true);
        java.util.Map<String, Object> routes = (java.util.Map<String, Object>) field.get(server.backend);
        // The replacement answers every publish with null, so the upload fails; put returns the
        // original handler so it can be restored.
        Object publish = routes.put("/ugc/post/publish", (java.util.function.BiFunction<Object, Object, Object>) (query, body) -> null);
        MainActivity main = server.startMain();
        View home = main.getWindow().getDecorView();
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        composer.textFragment.contentEditText.setText("Second try");
        composer.textFragment.postButton.performClick();
        startPostService();
        // A failed upload shows a Failed row in the home feed and adds no article.
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("[Failed]"));
        assertEquals(articles, server.backend.data.getAsJsonArray("articles").size());
        // The real handler goes back before the retry, so the second attempt can succeed.
        routes.put("/ugc/post/publish", publish);
        // Walks up from the Failed label through its parents until it reaches the view that holds
        // the retry button.
        View row = LocalBackend.find(home, "Failed");
        while (row.findViewById(R.id.retry) == null) {
            row = (View) row.getParent();
        }
        // Retry starts the job again, so PostService has to be run again.
        row.findViewById(R.id.retry).performClick();
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        assertEquals("Second try", server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject().get("title").getAsString());
        // After a successful retry, the Failed row leaves the feed.
        LocalBackend.waitFor(() -> !LocalBackend.texts(home).contains("[Failed]"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoSharedFromAnotherAppIsUploadedAndPosted() throws Exception {
        java.io.File video = java.io.File.createTempFile("ferry", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A video/mp4 share is expected to open the composer on the video tab.
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
        server.startMain(share);
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) composer.findViewById(R.id.rb_video)).isChecked());
        composer.findViewById(R.id.btn_post).performClick();
        assertTrue(composer.isFinishing());
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        // A shared video is stored with showStyle 6, the same value the picked-video test checks.
        assertEquals(6, blog.get("showStyle").getAsInt());
        assertTrue(blog.getAsJsonArray("microblogVOS").get(0).getAsJsonObject().get("originUrl").getAsString().endsWith("/" + video.getName()));
        // its detail plays it
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", blog.get("id").getAsString(), false, false);
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity detail = LocalBackend.started(com.fentedex.news.microblog.ui.MicroBlogDetailActivity.class);
        String url = blog.getAsJsonArray("microblogVOS").get(0).getAsJsonObject().get("originUrl").getAsString();
        // The detail is ready once its player view is shown and the player of the
        // VideoPlayerManager holds the uploaded URL.
        LocalBackend.waitFor(() -> detail.detailFragment != null && detail.detailFragment.playerView != null && detail.detailFragment.playerView.isShown()
                && url.equals(app.player.core.manager.VideoPlayerManager.getInstance(detail).player.url));
    }

    @Test
    public void twoPhotosPickedInTheComposerArePostedInTheirOrder() throws Exception {
        // Fills the fake media store before the composer's gallery queries it.
        deviceMedia();
        assertTrue(new PostUriRouter().openUri("morebuzz://post_photo", null));
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // the gallery lists the device's photos, newest first, and not its video; the user picks the older one first
        View gallery = composer.getWindow().getDecorView();
        // The message argument prints the gallery's texts if the check fails. The newest-first
        // order puts market.png before bridge.png.
        assertTrue(LocalBackend.texts(gallery), LocalBackend.texts(gallery).contains("[market.png][bridge.png][Apply]"));
        assertFalse(LocalBackend.texts(gallery).contains("ferry.mp4"));
        assertTrue(LocalBackend.find(gallery, "bridge.png").getHeight() > 0);
        // Tapping bridge first and market second sets the pick order, which the post keeps: bridge
        // at index 0 and market at 1.
        LocalBackend.find(gallery, "bridge.png").performClick();
        LocalBackend.find(gallery, "market.png").performClick();
        LocalBackend.click(gallery, "Apply (2)");
        // Picked images reach the photo fragment asynchronously, so the test waits for both paths.
        LocalBackend.waitFor(() -> composer.photoFragment.getImagePaths().size() == 2);
        composer.photoFragment.contentEditText.setText("Two views of the harbour");
        composer.findViewById(R.id.btn_post).performClick();
        assertTrue(composer.isFinishing());
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("Two views of the harbour", blog.get("title").getAsString());
        assertEquals(2, blog.getAsJsonArray("microblogVOS").size());
        assertTrue(blog.getAsJsonArray("microblogVOS").get(0).getAsJsonObject().get("originUrl").getAsString().contains("/bridge"));
        assertTrue(blog.getAsJsonArray("microblogVOS").get(1).getAsJsonObject().get("originUrl").getAsString().contains("/market"));
        // in the post's detail the second photo opens full screen, second of two
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", blog.get("id").getAsString(), false, false);
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity detail = LocalBackend.started(com.fentedex.news.microblog.ui.MicroBlogDetailActivity.class);
        LocalBackend.waitFor(() -> detail.detailFragment != null && detail.detailFragment.photoGroup != null && detail.detailFragment.photoGroup.getChildCount() == 2);
        // Tapping the second thumbnail opens the photo viewer, whose indicator reads page 2 of 2.
        detail.detailFragment.photoGroup.getChildAt(1).performClick();
        com.fentedex.news.microblog.ui.MicroBlogPhotoActivity photos = LocalBackend.started(com.fentedex.news.microblog.ui.MicroBlogPhotoActivity.class);
        assertEquals("2/2", photos.pageIndicator.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoPickedInTheComposerIsPostedAsAVideoPost() throws Exception {
        deviceMedia();
        MainActivity main = server.startMain();
        // The permission is granted before the post button is tapped, so the composer opens with
        // its media gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.view_post).performClick();
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to video shows only video items in the gallery, so no .png names remain.
        composer.findViewById(R.id.fake_rb_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View gallery = composer.getWindow().getDecorView();
        assertFalse(LocalBackend.texts(gallery).contains(".png"));
        LocalBackend.find(gallery, "ferry.mp4").performClick();
        LocalBackend.click(gallery, "Apply (1)");
        // Post becomes enabled only once the picked video has reached the video fragment.
        LocalBackend.waitFor(() -> composer.videoFragment.postButton.isEnabled());
        composer.videoFragment.postButton.performClick();
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals(6, blog.get("showStyle").getAsInt());
        assertTrue(blog.getAsJsonArray("microblogVOS").get(0).getAsJsonObject().get("originUrl").getAsString().endsWith("/ferry.mp4"));
    }

    /** The device's media store holding the photos bridge.png and market.png and the video ferry.mp4, in that order. */
    private static void deviceMedia() throws Exception {
        // Registers MediaStoreProvider under the MediaStore authority, so resolver calls on media
        // Uris reach it; each call starts a fresh provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Rows are inserted in this order, so bridge, market and ferry get ids 1, 2 and 3 in the
        // fresh table.
        for (String name : new String[]{"bridge.png", "market.png", "ferry.mp4"}) {
            // The files live in the app's cache dir, and the DATA column points at them so
            // openFile can open them.
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                if (name.endsWith(".png")) {
                    android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
                }
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".png") ? "image/png" : "video/mp4");
            // Images and videos go to their own collection Uris, but the provider keeps both in
            // one table, told apart by mime_type.
            RuntimeEnvironment.getApplication().getContentResolver().insert(name.endsWith(".png")
                    ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** A device's media store as apps read it: one table of files, queried by collection or by an item's Uri, whose file it opens. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase files;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so the rows last only as long as this
            // provider instance.
            files = SQLiteDatabase.create(null);
            files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the collection Uri, giving an item Uri that query and
            // openFile accept.
            return ContentUris.withAppendedId(uri, files.insert("files", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A numeric last segment marks an item Uri, matched by _id, and the caller's selection
            // and order are ignored. Any other Uri is a collection query with the caller's
            // selection, args and order, over image and video rows alike.
            return uri.getLastPathSegment().matches("\\d+")
                    ? files.query("files", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)
                    : files.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Looks up the item's _data path and opens that file read-only, whatever mode is asked
            // for; the cursor closes after the descriptor is open.
            try (Cursor item = query(uri, new String[]{"_data"}, null, null, null)) {
                // If the Uri has no row, moveToFirst is false and the getString call that follows
                // fails.
                item.moveToFirst();
                return ParcelFileDescriptor.open(new java.io.File(item.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void typingAHashSignPicksATrendingTopicIntoThePost() throws Exception {
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        composer.textFragment.contentEditText.setText("Derby tonight ");
        // Typing # at the end of the text, with the cursor placed after it, is what starts the
        // hashtag picker.
        composer.textFragment.contentEditText.append("#");
        composer.textFragment.contentEditText.setSelection(composer.textFragment.contentEditText.length());
        shadowOf(Looper.getMainLooper()).idle();
        // The composer starts the picker for a result, and this intent is kept so the result can
        // be fed back to it.
        Intent pick = shadowOf(composer).peekNextStartedActivityForResult().intent;
        com.news.publication.ui.SelectHashtagActivity picker = LocalBackend.started(com.news.publication.ui.SelectHashtagActivity.class);
        View screen = picker.getWindow().getDecorView();
        // the trending topics (the server's popular labels) are listed to pick from
        LocalBackend.waitFor(() -> LocalBackend.texts(screen).contains("[#Street food][#Coast Daily]"));
        // Picking a row sets the result and finishes the picker.
        LocalBackend.clickRow(screen, "Street food");
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result intent is
        // handed to the composer here.
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // once in the text, which the editor over a background mirrors
        assertEquals("Derby tonight #Street food ", composer.textFragment.contentEditText.getText().toString());
        assertEquals("Derby tonight #Street food ", ((com.news.publication.widget.AutoSizeEditLayout)
                composer.findViewById(R.id.autoSizeEditLayout)).getText().toString());
    }

    @Test
    public void aTextPostOnAPickedBackgroundIsShownOnItInItsDetail() throws Exception {
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        composer.textFragment.contentEditText.setText("Happy new month");
        // the backgrounds of the config: a row under the text, and the sheet "more" opens
        androidx.recyclerview.widget.RecyclerView row = composer.findViewById(R.id.bg_list);
        // The row under the text is filled from the backgrounds config and holds three entries
        // once loaded.
        LocalBackend.waitFor(() -> row.getChildCount() == 3);
        // The second entry in the row selects the sunset picture as background.
        row.getChildAt(1).performClick();
        assertEquals("https://img.newsco.example/bg/sunset.jpg", composer.textFragment.getBackgroundPic());
        // More opens the background sheet, which is found as a child fragment tagged "dialog".
        composer.findViewById(R.id.more_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                composer.textFragment.getChildFragmentManager().findFragmentByTag("dialog");
        androidx.recyclerview.widget.RecyclerView grid = sheet.getDialog().findViewById(R.id.list);
        // The sheet's second entry replaces the earlier choice, so kente, not sunset, is the one
        // posted.
        grid.getChildAt(1).performClick();
        composer.textFragment.postButton.performClick();
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("https://img.newsco.example/bg/kente.jpg", blog.get("backgroundPic").getAsString());
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", blog.get("id").getAsString(), false, false);
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity detail = LocalBackend.started(com.fentedex.news.microblog.ui.MicroBlogDetailActivity.class);
        LocalBackend.waitFor(() -> detail.detailFragment != null && detail.detailFragment.postTextCard != null && detail.detailFragment.postTextCard.isShown());
        assertEquals("Happy new month", detail.detailFragment.postTextAutosize.getText().toString());
        // On a background, the text shows in the detail's text card and auto-size view while the
        // plain title stays hidden.
        assertFalse(detail.detailFragment.titleView.isShown());
    }

    @Test
    public void aLinkPastedInTheLinkTabIsPostedAndOtherClipboardTextIsNot() throws Exception {
        assertTrue(new PostUriRouter().openUri("morebuzz://post_link", null));
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) composer.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Clipboard text that is not a link is not taken as one, so post stays disabled.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", "see you at the harbour"));
        composer.findViewById(R.id.paste).performClick();
        assertFalse(composer.linkFragment.postButton.isEnabled());
        // The link is pasted with spaces around it; the stored linkUrl has them trimmed.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", " https://www.coastdaily.com.gh/ferry-times "));
        composer.findViewById(R.id.paste).performClick();
        composer.linkFragment.contentEditText.setText("New ferry times");
        composer.linkFragment.postButton.performClick();
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        // A link post is stored with showStyle 51.
        assertEquals(51, blog.get("showStyle").getAsInt());
        assertEquals("https://www.coastdaily.com.gh/ferry-times", blog.getAsJsonArray("microblogVOS").get(0).getAsJsonObject().get("linkUrl").getAsString());
        // its detail shows the link; a tap opens it
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity.startByArticleId(RuntimeEnvironment.getApplication(), "", blog.get("id").getAsString(), false, false);
        com.fentedex.news.microblog.ui.MicroBlogDetailActivity detail = LocalBackend.started(com.fentedex.news.microblog.ui.MicroBlogDetailActivity.class);
        LocalBackend.waitFor(() -> LocalBackend.find(detail.getWindow().getDecorView(), "www.coastdaily.com.gh") != null);
        LocalBackend.click(detail.getWindow().getDecorView(), "www.coastdaily.com.gh");
        // Tapping the shown host opens the web container with the full URL as the intent's data.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.netease.plugin.webcontainer.WebContainerActivity https://www.coastdaily.com.gh/ferry-times",
                web.getComponent().getClassName() + " " + web.getDataString());
        // and For You shows its link card
        MainActivity main = server.startMain();
        // For You shows the link card with the URL, the host, the post's text and the author, in
        // that order.
        LocalBackend.awaitText(() -> LocalBackend.texts(main.homeFragment.getView()), t -> t.contains("[For You][Hot][https://www.coastdaily.com.gh/ferry-times][www.coastdaily.com.gh][New ferry times][Ama]"));
    }

    @Test
    public void aSignedOutUserSignsInAndOneWithoutANicknamePicksOneBeforeThePostGoesOut() throws Exception {
        // Signing out first means the post tap must send the user to sign in before anything goes
        // out.
        app.account.AccountHelper.getInstance().logout();
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity composer = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        composer.textFragment.contentEditText.setText("Signed in at last");
        composer.textFragment.postButton.performClick();
        // Tapping post while signed out opens LoginActivity and leaves the composer open.
        LocalBackend.started(com.fentedex.news.auth.LoginActivity.class);
        // a new account, signed in, but with no nickname yet: the post waits for one
        server.backend.data.getAsJsonArray("accounts").add(com.google.gson.JsonParser.parseString(
                "{\"userId\": \"u5\", \"phone\": \"0551112222\", \"accessToken\": \"at5\"}"));
        // Signs in directly with the new account's phone, token and user id instead of going
        // through the login screen.
        app.account.AccountHelper.getInstance().login(null, "0551112222", "at5", "rt", "u5", null);
        // A signed-in account with no nickname is sent to NicknameActivity, while the composer
        // keeps waiting.
        com.fentedex.common.activity.NicknameActivity nickname = LocalBackend.started(com.fentedex.common.activity.NicknameActivity.class);
        assertFalse(composer.isFinishing());
        ((android.widget.TextView) nickname.findViewById(R.id.set_nick_edit)).setText("Akosua");
        nickname.findViewById(R.id.save).performClick();
        // Saving the nickname goes through the backend, so the test waits until that screen
        // finishes.
        LocalBackend.await("nickname saved", nickname::isFinishing);
        // Clears the guard so the second tap on post counts even though it follows the first
        // closely.
        LocalBackend.resetDoubleTapGuard();
        composer.textFragment.postButton.performClick();
        assertTrue(composer.isFinishing());
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        JsonObject post = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("Signed in at last", post.get("title").getAsString());
        // The post carries the newly chosen nickname as its publisher's name.
        assertEquals("Akosua", post.getAsJsonObject("publisher").get("name").getAsString());
    }
}
