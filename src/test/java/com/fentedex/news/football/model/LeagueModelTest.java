/*
 * Runs four league model requests against a local loopback server and checks both the data
 * returned and the exact path and query of each request. The server answers from its pages list in
 * order and records each request line in requests, so page i and request i belong to call i.
 */
package com.fentedex.news.football.model;

import static org.junit.Assert.assertEquals;

import app.network.LoopbackApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueModelTest {
    private LoopbackApi api;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void specialCoverageHasItsOwnDetailRequestAndRecommendationsAskForSixOfPageTwo() {
        LeagueModel model = new LeagueModel();
        // Four pages are queued for the four calls. The fourth is replaced with one whose data is
        // an array, because the recommendation result is read as a list.
        for (int i = 0; i < 4; i++) {
            api.pages.add("{\"bizCode\":10000,\"data\":{\"id\":\"l" + i + "\"}}");
        }
        api.pages.set(3, "{\"bizCode\":10000,\"data\":[{\"id\":\"r1\"}]}");

        assertEquals("l0", model.getFollowDetail("s1", "SpCoverage").blockingFirst().data.id);
        assertEquals("l1", model.getFollowDetail("t1", "Tag").blockingFirst().data.id);
        assertEquals("l2", model.getAuthorDetail("a1").blockingFirst().data.id);
        assertEquals("r1", model.getFollowRecommendList("t1").blockingFirst().data.get(0).id);

        // Special coverage goes to its own path with only the id, while a Tag goes to the detail
        // path with followType added. Each recorded line ends in a space.
        assertEquals("/contentQuery/follow/specialCoverage?id=s1 ", api.requests.get(0));
        assertEquals("/contentQuery/follow/detail?id=t1&followType=Tag ", api.requests.get(1));
        assertEquals("/contentQuery/follow/author?authorId=a1 ", api.requests.get(2));
        // The recommendation request carries page=2 and size=6 besides the follow id.
        assertEquals("/contentQuery/follow/recommend?page=2&size=6&followId=t1 ", api.requests.get(3));
    }
}
