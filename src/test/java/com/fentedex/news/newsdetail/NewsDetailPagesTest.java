/*
 * Opens the article detail the way a feed card does, then follows it into the pages it leads to.
 * These are the font popup and the report menu, the original-mode comments page, the replies
 * screen reached through a UI bus URI, replies opened in the screen, the listen panel playing
 * through the bound audio service, and an original page's related news. Each test gets a backend
 * made with false, stopped in tearDown. open waits until the article is set and pendingCount is at
 * most zero before the screen is read.
 */
package com.fentedex.news.newsdetail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.fragment.app.CommentInputDialogFragment;

import app.helper.AppUtils;
import app.player.service.AudioPlayerManager;
import com.fentedex.news.listening.service.AudioPlayerService;
import app.network.LocalBackend;
import app.newsdetail.callback.FontSettings;
import app.rx.SharedPrefsHelper;
import com.fentedex.news.comment.RepliesActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.fragment.RepliesFragment;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivity;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages the article detail opens: font size, the "more" menu, the original comments page, a comment's replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewsDetailPagesTest {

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
     * Same flow as a card tap: a bare activity starts the detail intent, which is then built and
     * set up.
     */
    private NewsDetailActivity open(String id) throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle card = new ListArticle();
        card.id = id;
        AppUtils.openArticle(feed, card);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        LocalBackend.await("article loaded", () -> detail.article != null && detail.pendingCount <= 0);
        return detail;
    }

    @Test
    public void theFontPanelSavesTheSizeAndRendersAgainAndMoreOpensTheReportMenu() throws Exception {
        NewsDetailActivity detail = open("a1");
        // The size saved before the tap, or -1 if none was stored; the later check only needs it
        // to be below the new size.
        int size = SharedPrefsHelper.getNewsPrefs().getInt(FontSettings.FONT_SIZE, -1);
        detail.fontButton.performClick();
        PopupWindow popup = detail.fontPopup;
        assertTrue(popup.isShowing());
        // The up tap must raise the size, save it under FONT_SIZE and reload the reader web view
        // exactly once.
        popup.getContentView().findViewById(R.id.up_container).performClick();
        assertEquals(detail.newsContentData.fontSize, SharedPrefsHelper.getNewsPrefs().getInt(FontSettings.FONT_SIZE, -1));
        assertTrue(size < detail.newsContentData.fontSize);
        assertEquals(1, shadowOf(detail.newsWebView).getReloadInvocations());

        detail.moreButton.performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), more.getComponent().getClassName());
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class, more).setup().get();
        // The menu's text may arrive later, so the test waits for any text before reading it.
        LocalBackend.await("menu shown", () -> texts(menu.getWindow().getDecorView()).length() > 0);
        String screen = texts(menu.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Report"));
    }

    @Test
    public void theCommentBarOfAnOriginalModeArticleOpensItsCommentsPage() throws Exception {
        NewsDetailActivity detail = open("a2");
        // In original mode the comment bar starts OriginalCommentPageActivity instead of scrolling
        // to comments in the screen.
        detail.commentBottomView.commentText.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OriginalCommentPageActivity.class.getName(), intent.getComponent().getClassName());
        OriginalCommentPageActivity page = Robolectric.buildActivity(OriginalCommentPageActivity.class, intent).setup().get();
        LocalBackend.await("comments shown", () -> texts(page.getWindow().getDecorView()).contains("Good prices"));
        String screen = texts(page.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[Cocoa farmers expect a record harvest]"));
        assertTrue(screen, screen.contains("[Esi]"));
        assertEquals(View.VISIBLE, page.commentButton.getVisibility());
    }

    @Test
    public void theRepliesLinkShowsTheCommentAndItsRepliesAndOneSentThere() throws Exception {
        // openUri returns true when the bus handles the URI. The started intent is recorded on the
        // application shadow, since no activity started it.
        assertTrue(AppUtils.getService(UIBusService.class).openUri("morebuzz://replies_detail?postId=t1&commentId=c1", null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RepliesActivity.class.getName(), intent.getComponent().getClassName());
        RepliesActivity replies = Robolectric.buildActivity(RepliesActivity.class, intent).setup().get();
        LocalBackend.await("replies shown", () -> {
            androidx.fragment.app.Fragment f = replies.getSupportFragmentManager().findFragmentByTag("replies_activity");
            return f != null && f.getView() != null && texts(f.getView()).contains("busy at rush hour");
        });
        RepliesFragment fragment = (RepliesFragment) replies.getSupportFragmentManager().findFragmentByTag("replies_activity");
        String screen = texts(fragment.getView());
        assertTrue(screen, screen.contains("Finally no more queues at the old bridge."));
        // The title counts replies: 1 before sending and 2 after.
        assertEquals(replies.getString(R.string.replies_count, 1), fragment.titleView.getText().toString());

        LocalBackend.click(fragment.getView(), replies.getString(R.string.reply));
        fragment.getChildFragmentManager().executePendingTransactions();
        // The reply dialog lives in the fragment's child manager, under the same tag the fragment
        // has in the activity.
        CommentInputDialogFragment input = (CommentInputDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("replies_activity");
        input.inputView.setText("Buses from Monday.");
        // Sending goes through the dialog's tv_send view rather than a direct send call.
        input.getDialog().findViewById(R.id.tv_send).performClick();
        LocalBackend.await("the reply shown", () -> texts(fragment.getView()).contains("[Reply to Ama: Buses from Monday.]"));
        assertEquals(replies.getString(R.string.replies_count, 2), fragment.titleView.getText().toString());
    }

    @Test
    public void aTapOnACommentsRepliesOpensThem() throws Exception {
        NewsDetailActivity detail = open("a1");
        View page = detail.getWindow().getDecorView();
        LocalBackend.await("replies shown", () -> texts(page).contains("[Kofi: It will still be busy at rush hour.]"));
        LocalBackend.click(page, "Kofi: It will still be busy at rush hour.");
        LocalBackend.await("replies opened", () -> {
            RepliesFragment f = (RepliesFragment) detail.getSupportFragmentManager().findFragmentByTag("replies");
            // The fragment must belong to comment c1 and show the reply naming whom it answers.
            return f != null && f.getView() != null && "c1".equals(f.commentId)
                    && texts(f.getView()).contains("[Reply to Ama: It will still be busy at rush hour.]");
        });
    }

    @Test
    public void theListenPanelOfAnAudioArticlePlaysItInTheAudioService() throws Exception {
        // as the system does on a device: binding the audio service hands out the binder it returns
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerService.class);
        // The service is created directly and its onBind binder is registered for this intent, so
        // a bind from the screen receives that binder.
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.onBind(bind));
        try {
            NewsDetailActivity detail = open("aa1");
            String panel = texts(detail.listenDetailView);
            // The panel's values are checked as shown, in this order.
            assertTrue(panel, panel.contains("[Listening][05:00][2.41MB][120]"));
            detail.listenPlayButton.performClick();
            // Playback counts as started once the manager's player reports aa1 as its current
            // media id.
            LocalBackend.await("playing", () -> AudioPlayerManager.getInstance().player != null
                    && "aa1".equals(AudioPlayerManager.getInstance().player.getCurrentMediaId()));
        } finally {
            // Clears the manager singleton in finally so later tests do not reuse its player, even
            // after a failure.
            AudioPlayerManager.instance = null;
        }
    }

    @Test
    public void anOriginalPageShowsItsRelatedNewsOnceLoaded() throws Exception {
        NewsDetailActivity detail = open("a2");
        android.webkit.WebChromeClient page = shadowOf(detail.webModeWebView).getWebChromeClient();
        // Progress is driven by hand, 30 then 100, and six seconds of looper time then pass so
        // delayed work after a full load can show the related news.
        page.onProgressChanged(detail.webModeWebView, 30);
        page.onProgressChanged(detail.webModeWebView, 100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        LocalBackend.await("related news shown", () -> detail.originalRelatedContainer.getVisibility() == View.VISIBLE
                && texts(detail.originalRelatedContainer).contains("Accra opens its new harbour bridge"));
        assertEquals(View.VISIBLE, detail.commentBottomView.getVisibility());
    }
}
