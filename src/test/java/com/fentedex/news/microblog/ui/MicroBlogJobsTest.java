/*
 * Opens the home screen against the local backend, taps a microblog card and checks the detail
 * screen it starts. On that screen the test taps follow, then checks both the follow record the
 * backend stored and the button label that changes afterwards. setUp builds a fresh backend and
 * tearDown stops it, so no follows carry over between tests.
 */
package com.fentedex.news.microblog.ui;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.LocalBackend;
import com.fentedex.news.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A microblog opened from its card in the home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MicroBlogJobsTest {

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
    public void aMicroblogCardOpensItsDetailWithTheAuthor() throws Exception {
        MainActivity main = server.startMain();
        View home = main.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(home).contains("Fresh kenkey at the harbour market"));
        LocalBackend.clickRow(home, "Fresh kenkey at the harbour market");
        // The row click only records the started intent on the shadow. The detail activity is then
        // built from that intent with Robolectric.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MicroBlogDetailActivity.class.getName(), next.getComponent().getClassName());
        MicroBlogDetailActivity detail = Robolectric.buildActivity(MicroBlogDetailActivity.class, next).setup().get();
        View page = detail.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(page).contains("Fresh kenkey at the harbour market")
                && LocalBackend.texts(page).contains("Kofi"));
        assertEquals("Follow", detail.followButton.label.getText().toString());
        detail.followButton.performClick();
        // The new follow is expected as the third entry, so the wait is for size 3 and the record
        // is read at index 2.
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("follows").size() == 3);
        assertEquals("{\"userId\":\"u1\",\"id\":\"u2\",\"followType\":\"User\"}",
                server.backend.data.getAsJsonArray("follows").get(2).toString());
        // The label is awaited rather than asserted at once, because it can change after the
        // backend has stored the follow.
        LocalBackend.waitFor(() -> "Following".equals(detail.followButton.label.getText().toString()));
    }
}
