/*
 * Checks how MentionEditText turns the hashtags of a reposted title into topic mentions. Each
 * HashTag's offsets count from the start of the title, which follows the "//@Daily : " part. A tag
 * becomes a mention only if its span lands inside the title on a "#"; the mention then carries the
 * tag's id, type and bizType at the text's absolute offsets.
 */
package com.news.publication.widget;

import static org.junit.Assert.assertEquals;

import com.fentedex.news.data.HashTag;
import com.google.gson.Gson;
import com.news.publication.mention.MentionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MentionEditTextRepostTest {

    /**
     * Gson fills HashTag's fields straight from the JSON, so id "t1", type "Topic" and bizType "b"
     * are the values the mention must copy.
     */
    private static HashTag tag(int start, int length) {
        return new Gson().fromJson("{\"id\":\"t1\",\"type\":\"Topic\",\"bizType\":\"b\",\"start\":" + start
                + ",\"length\":" + length + "}", HashTag.class);
    }

    @Test
    public void aRepostedTitlesHashtagBecomesATopicMentionOnlyWhereTheTitleHasIt() {
        MentionEditText editText = new MentionEditText(RuntimeEnvironment.getApplication());
        editText.setText("Nice//@Daily : Rain #Lagos today");
        // The title "Rain #Lagos today" begins at index 15 of the text, so start 5 lands on
        // "#Lagos" at 20, with length 6.
        editText.addHashTag(tag(5, 6));
        // Out of the title, or not on a "#": left as plain text.
        editText.addHashTag(tag(0, 4));
        // Start 20 lies past the end of the 17-character title.
        editText.addHashTag(tag(20, 6));

        List<MentionData> mentions = editText.getAllMentionList();
        assertEquals(1, mentions.size());
        MentionData m = mentions.get(0);
        assertEquals("t1", m.id);
        assertEquals("#", m.header);
        // The name drops the "#" header, while start and length still cover it.
        assertEquals("Lagos", m.name);
        assertEquals("Topic", m.type);
        assertEquals("b", m.bizType);
        assertEquals(20, m.start);
        assertEquals(6, m.length);
    }
}
