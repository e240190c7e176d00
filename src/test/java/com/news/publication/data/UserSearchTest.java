/*
 * Checks two paths for a picked UserSearch. First, it comes back intact from a Parcel round trip.
 * Second, MentionEditText.insertMention turns the "@" already typed at the cursor into a mention.
 * The mention's data records the user's id, type, the "@" header and the span it covers, with no
 * bizType set.
 */
package com.news.publication.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.news.publication.mention.MentionData;
import com.news.publication.widget.MentionEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {

    @Test
    public void aPickedUserBecomesAnAtMentionAndSurvivesAParcel() {
        UserSearch user = new UserSearch();
        user.setId("u1");
        user.setNickname("Ada");
        user.setType("User");
        user.setLogo("http://127.0.0.1/a.png");

        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // The read position must be rewound to zero first, because writing leaves it at the end
        // and the copy would otherwise read nothing.
        parcel.setDataPosition(0);
        UserSearch copy = UserSearch.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Ada", copy.getNickname());
        assertEquals("http://127.0.0.1/a.png", copy.getLogo());

        MentionEditText editText = new MentionEditText(RuntimeEnvironment.getApplication());
        editText.setText("hi @");
        editText.setSelection(4);
        editText.insertMention(copy);
        assertEquals("hi @Ada ", editText.getText().toString());
        List<MentionData> mentions = editText.getAllMentionList();
        assertEquals(1, mentions.size());
        MentionData m = mentions.get(0);
        assertEquals("u1", m.id);
        assertEquals("@", m.header);
        assertEquals("Ada", m.name);
        assertEquals("User", m.type);
        assertNull(m.bizType);
        // In the resulting text the mention starts at index 3, where the "@" sits. Its length of 4
        // spans the "@" and the three-letter nickname, but not the trailing space that
        // insertMention adds.
        assertEquals(3, m.start);
        assertEquals(4, m.length);
    }
}
