/*
 * Checks the search result data classes. Gson parsing maps the server's id and type fields onto
 * getId and getFollowType, while each class reports its own fixed row type. Parcel round trips
 * keep null and false Booleans apart. The subtitle mappers write subTitle onto the item they are
 * given and return that same item.
 */
package com.fentedex.news.search.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import app.search.PeopleSubtitleMapper;
import app.search.TopicSubtitleMapper;
import app.search.TribeSubtitleMapper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultDataTest {
    private final Gson gson = new Gson();

    @Test
    public void serverJsonGivesIdFollowTypeAndRowType() {
        SearchPeople people = gson.fromJson("{\"id\":\"u1\",\"name\":\"Ann\",\"follower\":5,\"type\":\"User\"}", SearchPeople.class);
        assertEquals("u1", people.getId());
        assertEquals("User", people.getFollowType());
        assertEquals(5, people.getFollower().intValue());
        // The JSON type field lands in getFollowType, while getType returns the class's own fixed
        // value: 8002 here, 8001 for topics and 8000 for tribes.
        assertEquals(8002, people.getType());

        SearchTopic topic = gson.fromJson("{\"id\":\"t1\",\"follower\":2,\"type\":\"Tag\",\"bizType\":\"1\"}", SearchTopic.class);
        assertEquals("t1", topic.getId());
        assertEquals("Tag", topic.getFollowType());
        assertEquals(8001, topic.getType());

        SearchTribe tribe = gson.fromJson("{\"id\":\"r1\",\"members\":9}", SearchTribe.class);
        assertEquals("r1", tribe.getId());
        assertEquals(9, tribe.getMembers().intValue());
        assertEquals(8000, tribe.getType());
    }

    @Test
    public void peopleParcelKeepsNullTrueAndFalseApart() {
        SearchPeople people = new SearchPeople("u1", "Ann", 7L, "d", "User", null, "logo", false, "deco");
        Parcel parcel = Parcel.obtain();
        people.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0 before the
        // parcel is read back.
        parcel.setDataPosition(0);
        SearchPeople back = SearchPeople.CREATOR.createFromParcel(parcel);
        assertEquals(people, back);
        // isFollowed was written as null and reads back as null, not false, while canFollowed
        // keeps FALSE. The parcel format therefore keeps all three states distinct.
        assertNull(back.isFollowed());
        assertEquals(Boolean.FALSE, back.getCanFollowed());

        SearchTopic topic = new SearchTopic("t1", "n", 3, true, null, "1", "Tag");
        // A fresh parcel lets the topic be read from the start of its own data.
        parcel = Parcel.obtain();
        topic.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(topic, SearchTopic.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void mappersWriteTheSectionSubtitleOntoTheSameItem() throws Exception {
        SearchPeople people = new SearchPeople("u1", null, 0, null, null, null, null, null, null);
        // assertSame shows that the mapper changes and returns the item it was given rather than a
        // new object.
        assertSame(people, new PeopleSubtitleMapper("People").apply(people));
        assertEquals("People", people.subTitle);
        SearchTopic topic = new SearchTopic("t1", null, 0, null, null, null, null);
        assertSame(topic, new TopicSubtitleMapper("Topics").apply(topic));
        assertEquals("Topics", topic.subTitle);
        SearchTribe tribe = new SearchTribe("r1", null, null, 0, null, null);
        assertSame(tribe, new TribeSubtitleMapper("Tribes").apply(tribe));
        assertEquals("Tribes", tribe.subTitle);
    }
}
