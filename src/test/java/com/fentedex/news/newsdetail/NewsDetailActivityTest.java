/*
 * Opens the article detail screen through the intent a feed card tap builds and waits for its rows
 * to load from the local backend. The tests then check what the screen shows and writes back:
 * reader and original modes, related news, the hot and full comment lists, the saved read history,
 * article likes, comments and replies stored by the backend, a second article handed to the open
 * screen, and the short link the share panel copies. setUp makes the backend with false. The three
 * tests that write comments or likes stop it and make a new one with no argument. tearDown stops
 * whichever instance the field then holds.
 */
package com.fentedex.news.newsdetail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.CommentInputDialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.Response;

import app.helper.AppUtils;
import app.newsdetail.callback.RecommendCallback;
import app.network.LocalBackend;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.fragment.RepliesFragment;
import com.fentedex.news.newsdetail.share.ShareDialogFragment;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.network.LocalBackend.texts;

/** Article detail opened with the intent a feed card builds, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewsDetailActivityTest {

    /**
     * Reassigned by the tests that restart the backend, so tearDown stops the latest one.
     */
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
     * Depth-first walk. A shown CommentView is added without looking at its children, and any
     * other ViewGroup is searched child by child. The list it was given is returned, so callers
     * can pass a new list inline.
     */
    private static List<CommentView> commentViews(View view, List<CommentView> out) {
        if (view instanceof CommentView && view.isShown()) {
            out.add((CommentView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                commentViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The detail screen as a tap on the card of article id starts it, with its rows loaded. */
    private NewsDetailActivity open(String id) throws Exception {
        // A bare Activity acts as the caller so openArticle can start the detail intent, which the
        // shadow records instead of launching.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle card = new ListArticle();
        card.id = id;
        AppUtils.openArticle(feed, card);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Waits until the article is set and pendingCount is zero or below; every test reads the
        // rows only after this.
        LocalBackend.await("article loaded", () -> detail.article != null && detail.pendingCount <= 0);
        return detail;
    }

    /**
     * Finds a stored comment by exact text. It returns null when none matches, which lets the
     * reply test poll until the reply is stored.
     */
    private JsonObject comment(String text) {
        for (JsonElement item : server.backend.data.getAsJsonArray("comments")) {
            if (item.getAsJsonObject().get("text").getAsString().equals(text)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void readerModeShowsTheArticleItsRelatedNewsAndCommentsAndSavesTheRead() throws Exception {
        NewsDetailActivity detail = open("a1");
        // The bracketed sequences below check neighbouring texts in screen order, not just their
        // presence.
        String screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[Reader mode][Accra opens its new harbour bridge][Coast Daily]"));
        assertTrue(screen, screen.contains("[Cocoa farmers expect a record harvest][Black Stars name squad for the qualifiers]"));
        // the most liked comment heads the hot comments, every comment is listed below
        assertTrue(screen, screen.contains("[Hot comments][Ama][5][Finally no more queues at the old bridge."));
        assertTrue(screen, screen.contains("[All comments][Esi]"));
        assertTrue(screen, screen.contains("[Kofi: It will still be busy at rush hour.]"));
        assertEquals(View.VISIBLE, detail.newsWebView.getVisibility());
        // Reader mode loads its HTML through loadDataWithBaseURL, and that HTML is expected to
        // call news.getBody().
        assertTrue(shadowOf(detail.newsWebView).getLastLoadDataWithBaseURL().data.contains("news.getBody()"));
        // the loading view covers the screen until the page has loaded
        assertEquals(View.VISIBLE, detail.loadingView.getVisibility());
        // The web view loads no page here, so the test calls the client's onPageFinished itself.
        // It then idles the main looper so the work it posts can hide the loading view.
        shadowOf(detail.newsWebView).getWebViewClient().onPageFinished(detail.newsWebView, "https://fakeapp.news.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.loadingView.getVisibility());
        // The history query runs on a single-thread executor and get() waits for it. The article
        // just read is expected at index 0.
        List<ListHistory> history = Executors.newSingleThreadExecutor()
                .submit(() -> DBManager.getInstance(detail).historyDao().getData(0, 10)).get();
        assertEquals("a1", history.get(0).getHistoryId());
    }

    @Test
    public void aRecommendReplyWithNoListLeavesTheArticleAndItsComments() throws Exception {
        NewsDetailActivity detail = open("a1");
        // the recommend call answered {"bizCode":10000,"data":null}, handed over as Retrofit hands a reply
        BaseResponse<List<ListArticle>> reply = new BaseResponse<>();
        reply.bizCode = 10000;
        // The callback is given only a successful Response here, so the call argument is null.
        new RecommendCallback(detail).onResponse(null, Response.success(reply));
        // Runs anything the callback posted before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[Reader mode][Accra opens its new harbour bridge][Coast Daily]") && screen.contains("[All comments][Esi]"));
    }

    @Test
    public void anOriginalModeArticleShowsItsPageAndTheToggleGoesToReaderModeAndBack() throws Exception {
        NewsDetailActivity detail = open("a2");
        // Article a2 opens in original mode: its URL is loaded in the web-mode view and the reader
        // web view stays gone.
        assertEquals("Original", detail.readModeText.getText().toString());
        assertEquals("https://www.marketwire.example/cocoa", shadowOf(detail.webModeWebView).getLastLoadedUrl());
        assertEquals(View.GONE, detail.newsWebView.getVisibility());

        // Lets a second of main-looper time pass before the toggle tap, running anything posted
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.readModeText.performClick();
        assertEquals("Reader mode", detail.readModeText.getText().toString());
        assertEquals(View.VISIBLE, detail.newsWebView.getVisibility());
        // Reader mode shows the detail list again as well, which is where the related news row
        // appears.
        assertEquals(View.VISIBLE, detail.detailRecycler.getVisibility());
        assertEquals(View.GONE, detail.webModeContainer.getVisibility());
        String screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[Cocoa farmers expect a record harvest]"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.readModeText.performClick();
        assertEquals("Original", detail.readModeText.getText().toString());
        assertEquals(View.GONE, detail.newsWebView.getVisibility());
        assertEquals(View.VISIBLE, detail.webModeContainer.getVisibility());
    }

    @Test
    public void aCommentIsWrittenLikedAndRepliedTo() throws Exception {
        // Replaces setUp's backend with one made with no argument before the screen opens, so the
        // screen uses the new instance.
        server.stop();
        server = new LocalBackend();
        NewsDetailActivity detail = open("a1");
        // The tap shows the comment dialog, and executePendingTransactions commits it so the tag
        // lookup finds it.
        detail.commentBottomView.inputView.performClick();
        detail.getSupportFragmentManager().executePendingTransactions();
        CommentInputDialogFragment input = (CommentInputDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("TAG_ARTICLE");
        input.inputView.setText("Buses start in March.");
        input.send();
        LocalBackend.await("new comment listed", () -> texts(detail.detailRecycler).contains("[Buses start in March.]"));
        // The new comment is stored with postId t1 for article a1, and with the signed-in user as
        // its author below.
        assertEquals("t1", comment("Buses start in March.").get("postId").getAsString());
        // written by the signed-in user
        assertEquals("u1", comment("Buses start in March.").get("postUserId").getAsString());
        assertTrue(texts(detail.detailRecycler), texts(detail.detailRecycler).contains("[Ama][Like][Buses start in March.]"));

        CommentView esi = null;
        // Picks the shown view for comment c3; if several show it, the last one found is used.
        for (CommentView view : commentViews(detail.detailRecycler, new ArrayList<>())) {
            if (view.comment.commentId.equals("c3")) {
                esi = view;
            }
        }
        esi.likeButton.performClick();
        // An effectively final copy is needed for the lambda, because esi is reassigned in the
        // loop above.
        CommentView liked = esi;
        LocalBackend.await("like shown", () -> liked.likeCountText.getText().toString().equals("1"));
        // The backend keeps likeCount as the string 1.
        assertEquals("1", comment("When does it open for buses?").get("likeCount").getAsString());

        esi.replyButton.performClick();
        detail.getSupportFragmentManager().executePendingTransactions();
        // The reply dialog is taken as the last fragment in the manager, since it is looked up
        // without a tag.
        CommentInputDialogFragment reply = (CommentInputDialogFragment) detail.getSupportFragmentManager().getFragments().get(detail.getSupportFragmentManager().getFragments().size() - 1);
        assertEquals("Reply to Esi", reply.inputView.getHint().toString());
        reply.inputView.setText("In March.");
        reply.send();
        LocalBackend.await("reply stored", () -> comment("In March.") != null);
        // referId ties the stored reply to comment c3.
        assertEquals("c3", comment("In March.").get("referId").getAsString());
        // listed under Esi's comment; its replies name whom it answers
        LocalBackend.await("reply listed", () -> texts(detail.detailRecycler).contains("[Ama: In March.]"));
        // Tapping the reply row opens the fragment tagged replies, which shows whom the reply
        // answers.
        LocalBackend.click(detail.detailRecycler, "Ama: In March.");
        LocalBackend.await("reply named", () -> {
            RepliesFragment f = (RepliesFragment) detail.getSupportFragmentManager().findFragmentByTag("replies");
            return f != null && f.getView() != null && texts(f.getView()).contains("[Reply to Esi: In March.]");
        });
    }

    @Test
    public void theBottomBarsLikeIconShowsAndLikesTheArticle() throws Exception {
        server.stop();
        server = new LocalBackend();
        NewsDetailActivity detail = open("a1");
        com.like.LikeButton like = detail.commentBottomView.likeButton;
        // big enough to be seen and tapped
        float dp = detail.getResources().getDisplayMetrics().density;
        // Widths are in pixels, so 16dp is scaled by density: at a density of 2 the icon must be
        // at least 32 by 32 pixels.
        assertTrue(like.isShown() && like.getWidth() >= 16 * dp && like.getHeight() >= 16 * dp);
        like.performClick();
        LocalBackend.await("like shown", () -> detail.commentBottomView.likeText.getText().toString().equals("1"));
        // The posts array may not exist before the first like, so has is checked first. The text
        // match expects likeCount and like as the string 1 for post t1.
        LocalBackend.await("like stored", () -> server.backend.data.has("posts")
                && server.backend.data.getAsJsonArray("posts").toString().contains("\"postId\":\"t1\",\"likeCount\":\"1\",\"like\":\"1\""));
    }

    @Test
    public void likingThenUnlikingTheArticleShowsItsOriginalCount() throws Exception {
        server.stop();
        server = new LocalBackend();
        // Sets likeNum to 10 on the first stored article, which the count below shows is the one
        // a1 loads.
        server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject().addProperty("likeNum", 10);
        NewsDetailActivity detail = open("a1");
        TextView count = detail.commentBottomView.likeText;
        assertEquals("10", count.getText().toString());
        detail.commentBottomView.likeButton.performClick();
        // Each tap changes the count at once, 10 to 11 and back to 10, without waiting for the
        // backend.
        assertEquals("11", count.getText().toString());
        detail.commentBottomView.likeButton.performClick();
        assertEquals("10", count.getText().toString());
    }

    @Test
    public void aSecondArticleOpenedIntoTheScreenShowsItsOwnTitleAndAuthor() throws Exception {
        NewsDetailActivity detail = open("a1");
        assertEquals("Coast Daily", detail.titleAuthorPanel.nameView.getText().toString());
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle second = new ListArticle();
        second.id = "a2";
        AppUtils.openArticle(feed, second);
        // the open screen is handed the second article
        detail.onNewIntent(shadowOf(feed).getNextStartedActivity());
        LocalBackend.await("second article", () -> detail.article != null && "a2".equals(detail.article.id) && detail.pendingCount <= 0);
        assertEquals("Cocoa farmers expect a record harvest / Market Wire",
                detail.titleAuthorPanel.titleView.getText() + " / " + detail.titleAuthorPanel.nameView.getText());
    }

    @Test
    public void theSharePanelCopiesTheShortLink() throws Exception {
        // a phone with WhatsApp on it
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // Registers the com.whatsapp component with an ACTION_SEND text/plain filter, so the
        // package manager lists it as a share target.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(whatsapp, send);
        NewsDetailActivity detail = open("a1");
        View share = detail.detailRecycler.findViewById(R.id.shareLikeRegion);
        ((com.fentedex.news.widget.base.NewsDetailShareLikeRegionView) share).shareText.performClick();
        detail.getSupportFragmentManager().executePendingTransactions();
        ShareDialogFragment panel = (ShareDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        RecyclerView top = panel.getDialog().findViewById(R.id.recommend_recycler);
        // Waits for the share text and for the top row to have one child per top item, so child
        // indexes match topItems positions.
        LocalBackend.await("short link", () -> panel.customShareText != null && top.getChildCount() == panel.topItems.size());
        // the top row: the in-app repost (when the app takes shares), WhatsApp, then copy link
        assertEquals("com.whatsapp", panel.topItems.get(panel.topItems.size() - 2).resolveInfo.activityInfo.packageName);
        top.getChildAt(top.getChildCount() - 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The entry at index 1 is read as this share's short link. Its code forms the copied URL,
        // and its url must name article a1 and the share target.
        JsonObject link = server.backend.data.getAsJsonArray("shortLinks").get(1).getAsJsonObject();
        assertEquals("https://www.newsco.example/s/" + link.get("code").getAsString(), copied);
        assertTrue(link.get("url").getAsString(), link.get("url").getAsString().contains("/article/a1?") && link.get("url").getAsString().contains("shareTo=whatsapp"));
    }
}
