/*
 * Writes a HomeAd into a Parcel and reads it back through CREATOR, expecting an equal object.
 */
package com.fentedex.news.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAdTest {

    @Test
    public void aHomeAdCrossesAParcelUnchanged() {
        HomeAd ad = new HomeAd("7", null, "https://loopback.invalid/x");
        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, or createFromParcel starts past
        // the written data.
        parcel.setDataPosition(0);
        assertEquals(ad, HomeAd.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
