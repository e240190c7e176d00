/*
 * Checks how MainActivity routes the intent it is started with. Shared content becomes an intent
 * for PostCommonActivity, whose content_type extra depends on the MIME type. Site links open
 * NewsDetailActivity or MicroBlogDetailActivity. NewsUtils.rewriteDeepLink maps site links onto
 * the app's own scheme. The helper open builds Main on the given intent and waits for the intent
 * of the expected screen, so the asserts read the extras that Main passed on.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.news.publication.ui.PostCommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.config.UrlConfig;
import app.push.notify.NewsUtils;
import app.network.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What MainActivity does with the intent it is started with: shares become posts, links are rewritten and routed. */
@RunWith(RobolectricTestRunner.class)
public class MainIncomingTest {
    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Starts Main with the intent and returns the first screen it opens that is not Main's own start work. */
    private static Intent open(Intent intent, Class<?> expected) throws InterruptedException {
        // setClass changes the given intent in place, keeping its action, type, data and extras,
        // so Main sees exactly what the test built.
        Robolectric.buildActivity(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        return LocalBackend.awaitStarted(expected);
    }

    @Test
    public void sharedTextImagesAndVideoBecomePosts() throws Exception {
        Uri picture = Uri.parse("content://media/external/images/1");
        Intent text = open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this https://example.org/x"), PostCommonActivity.class);
        // The expected content_type is 12 for plain text; getIntExtra falls back to 0, so a
        // missing extra fails rather than passing.
        assertEquals(12, text.getIntExtra("content_type", 0));
        assertEquals("Look at this https://example.org/x", text.getStringExtra(Intent.EXTRA_TEXT));

        Intent photo = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture),
                PostCommonActivity.class);
        assertEquals(3, photo.getIntExtra("content_type", 0));
        assertEquals(picture, photo.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent photos = open(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(picture, picture))),
                PostCommonActivity.class);
        // Several images use the same content_type, 3, as a single one; video below expects 4.
        assertEquals(3, photos.getIntExtra("content_type", 0));

        Intent video = open(new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/2")), PostCommonActivity.class);
        assertEquals(4, video.getIntExtra("content_type", 0));
    }

    @Test
    public void siteLinksOpenTheirScreensAndShortLinksAskTheServerFirst() throws Exception {
        Intent article = open(new Intent().setData(Uri.parse(UrlConfig.baseUrl + "article/a1?lang=en")), NewsDetailActivity.class);
        // The id after article/ becomes key_news_id; the lang query does not change it.
        assertEquals("a1", article.getStringExtra("key_news_id"));

        Intent microBlog = open(new Intent().setData(Uri.parse(UrlConfig.baseUrl + "microblogs_detail?id=m9")),
                MicroBlogDetailActivity.class);
        // For the micro-blog link only the target screen is checked, not its extras.
        assertEquals(MicroBlogDetailActivity.class.getName(), microBlog.getComponent().getClassName());

        // sample.json's short link xY12 stands for article a2
        Intent shortLink = open(new Intent().setData(Uri.parse(UrlConfig.baseUrl + "s/xY12")), NewsDetailActivity.class);
        // The link holds only the short code, so a2 can only come from the backend's answer, which
        // open's wait covers.
        assertEquals("a2", shortLink.getStringExtra("key_news_id"));
    }

    @Test
    public void linkRewriting() {
        String base = UrlConfig.baseUrl;
        // A site article link becomes the app scheme's article detail, with the id from the path
        // and the lang query kept; the first argument is null here because the link is rewritten.
        assertEquals("morebuzz://news_article_detail?id=a1&lang=fr",
                NewsUtils.rewriteDeepLink(null, base + "article/a1?lang=fr").toString());
        assertEquals("morebuzz://news_video_detail?id=v3",
                NewsUtils.rewriteDeepLink(null, base + "video/v3").toString());
        // For micro-blog links the whole query, isPush included, carries over unchanged.
        assertEquals("morebuzz://micro_blog_detail?id=m9&isPush=true",
                NewsUtils.rewriteDeepLink(null, base + "microblogs_detail?id=m9&isPush=true").toString());
        // Other links, other hosts included, stay as they came.
        Uri other = Uri.parse("https://elsewhere.example/article/a1");
        // When a link is not rewritten, the result equals the Uri passed as the first argument.
        assertEquals(other, NewsUtils.rewriteDeepLink(other, other.toString()));
        Uri page = Uri.parse(base + "about");
        assertEquals(page, NewsUtils.rewriteDeepLink(page, page.toString()));
    }
}
