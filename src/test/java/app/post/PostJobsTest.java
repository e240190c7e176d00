package app.post;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.net.Uri;
import android.widget.RadioButton;

import com.transsnet.news.more.gh.R;
import android.os.Looper;
import android.view.View;

import com.fentedex.news.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.network.LocalBackend;
import com.google.gson.JsonObject;
import com.news.publication.service.PostService;
import com.news.publication.ui.PostCommonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The posting jobs, from the link the post button opens to the post on the server. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the PostService the composer started (as the system would). */
    static void startPostService() {
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PostService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(PostService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void aTextPostIsComposedPublishedAndShownAsAMicroblog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("Accra opens its new harbour bridge"));
        // with the storage permission the composer opens on the photo tab; the user picks the text tab
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.view_post).performClick();
        PostCommonActivity activity = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_photo)).isChecked());
        activity.findViewById(R.id.rb_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.textFragment.contentEditText.setText("Harbour bridge opened today");
        assertTrue(activity.textFragment.postButton.isEnabled());
        activity.textFragment.postButton.performClick();
        assertTrue(activity.isFinishing());
        int before = server.backend.data.getAsJsonArray("articles").size();
        startPostService();
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == before + 1);
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("Harbour bridge opened today", blog.get("title").getAsString());
        assertEquals("Ama", blog.getAsJsonObject("publisher").get("name").getAsString());
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("Harbour bridge opened today"));
    }
}
