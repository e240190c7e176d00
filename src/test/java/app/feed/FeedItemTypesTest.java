/*
 * Parses JSON feed items with Gson and passes each one through the business channel's
 * ArticleFollowMapper. It then checks the fields lifted from nested payloads and the card type
 * that each showStyle maps to. The second test feeds mapped items to the article list repository's
 * filter, which decides whether a card is kept.
 */
package app.feed;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feed.item.ArticleFollowMapper;
import com.fentedex.news.data.ListArticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How a feed item from the server becomes a card: its payload lifted, kept or dropped, and its card type. */
@RunWith(RobolectricTestRunner.class)
public class FeedItemTypesTest {

    /**
     * The repository is built only to reach its article filter.
     */
    private final ArticleListRepository repository = new ArticleListRepository("business");

    /**
     * Parses the JSON and runs the mapper, so every checked item has been mapped exactly as the
     * feed would map it.
     */
    private ListArticle item(String json) throws Exception {
        return new ArticleFollowMapper("business").apply(new Gson().fromJson(json, ListArticle.class));
    }

    @Test
    public void payloadsAreLiftedIntoTheCardAndTheStyleChoosesItsType() throws Exception {
        ListArticle vote = item("{\"id\": \"x\", \"showStyle\": 600, \"voteVO\": {\"id\": \"v1\", \"title\": \"Who wins?\", \"commentNum\": 3}}");
        // Style 600 takes id, title and comment count from voteVO and gets type 6000.
        assertEquals("v1 Who wins? 3 6000", vote.id + " " + vote.title + " " + vote.commentNum + " " + vote.getType());
        ListArticle video = item("{\"showStyle\": 201, \"videos\": [{\"id\": \"vd1\", \"title\": \"Goal\"}, {\"id\": \"vd2\"}]}");
        // Style 201 takes id and title from the first of its videos and gets type 6.
        assertEquals("vd1 Goal 6", video.id + " " + video.title + " " + video.getType());
        ListArticle podcast = item("{\"showStyle\": 400, \"audioVO\": {\"id\": \"p1\", \"title\": \"Morning\", \"postTime\": \"1765800000000\"}}");
        // Style 400 takes id, title and postTime from audioVO and gets type 9.
        assertEquals("p1 Morning 1765800000000 9", podcast.id + " " + podcast.title + " " + podcast.postTime + " " + podcast.getType());
        // a post with pictures, one without, a link, a repost, an unknown style
        assertEquals(15, item("{\"showStyle\": 5, \"microblogVOS\": [{}]}").getType());
        assertEquals(150, item("{\"showStyle\": 5, \"microblogVOS\": []}").getType());
        assertEquals(7000, item("{\"showStyle\": 51}").getType());
        assertEquals(7002, item("{\"showStyle\": 52}").getType());
        // A style with no known card maps to -100000.
        assertEquals(-100000, item("{\"showStyle\": 77}").getType());
    }

    @Test
    public void theFilterDropsCardsThatCannotShowTheirItem() throws Exception {
        // Style 1 is kept only when it has both an id and a title.
        assertTrue(repository.articleFilter.test(item("{\"id\": \"a\", \"showStyle\": 1, \"title\": \"t\"}")));
        assertFalse(repository.articleFilter.test(item("{\"id\": \"a\", \"showStyle\": 1}")));
        // Style 0 is dropped even with a title.
        assertFalse(repository.articleFilter.test(item("{\"showStyle\": 0, \"title\": \"t\"}")));
        // a short-video row needs three videos, a podcast list two follows
        assertFalse(repository.articleFilter.test(item("{\"showStyle\": 200, \"videos\": [{}, {}]}")));
        assertTrue(repository.articleFilter.test(item("{\"showStyle\": 200, \"videos\": [{}, {}, {}]}")));
        assertFalse(repository.articleFilter.test(item("{\"showStyle\": 300, \"follows\": [{}]}")));
        // A vote card survives with only its vote id.
        assertTrue(repository.articleFilter.test(item("{\"showStyle\": 600, \"voteVO\": {\"id\": \"v1\"}}")));
    }
}
