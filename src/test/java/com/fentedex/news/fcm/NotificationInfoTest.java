/*
 * Tests NotificationInfo in two ways: that parseType returns a push's type only when its operator
 * matches the current country or none is given, and that every field written to a Parcel is read
 * back unchanged.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.country.CountryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationInfoTest {

    @Test
    public void typeIsReadOnlyForThisCountryOrNoOperator() {
        // The country is set first, so getCountryId below refers to it.
        CountryManager.setCountryCode("gh");
        Map<String, String> map = new HashMap<>();
        map.put("type", "push/news_article_detail");
        // Without "operId", the type is returned as given.
        assertEquals("push/news_article_detail", NotificationInfo.parseType(map));
        map.put("operId", CountryManager.getCountryId());
        // An operId equal to the current country's id also keeps the type.
        assertEquals("push/news_article_detail", NotificationInfo.parseType(map));
        map.put("operId", "no-such-operator");
        // Any other operator id yields null, as does a map with no type.
        assertNull(NotificationInfo.parseType(map));
        assertNull(NotificationInfo.parseType(new HashMap<>()));
    }

    @Test
    public void survivesAParcelTrip() {
        NotificationInfo info = new NotificationInfo();
        info.title = "t";
        info.url = "morebuzz://news_article_detail?id=1";
        info.pendingAction = "local";
        info.pushTime = 123L;
        info.isRead = true;
        info.msgId = 77L;
        info.subType = "pop_up:1";
        // Written from the start of a fresh parcel.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to position 0; without this, reading would start at the end of the written data.
        parcel.setDataPosition(0);
        NotificationInfo back = NotificationInfo.CREATOR.createFromParcel(parcel);
        // The parcel is released only after the copy has been read back.
        parcel.recycle();
        assertEquals("t", back.title);
        assertEquals(info.url, back.url);
        assertEquals("local", back.pendingAction);
        assertEquals(123L, back.pushTime);
        assertTrue(back.isRead);
        assertEquals(77L, back.msgId);
        assertEquals("pop_up:1", back.subType);
    }
}
