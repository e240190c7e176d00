/*
 * Fills a Report.Builder through its setters and public fields, then writes it to a Parcel and
 * reads it back through CREATOR, checking each field. It then checks that a builder copied with
 * the copy constructor keeps its own tag list and action type when the source builder changes.
 */
package com.fentedex.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void aBuilderSurvivesAParcelAndACopy() {
        Report.Builder builder = new Report.Builder().setItemId("n1").setAction("view").setKey("facebook");
        builder.actionType = "01";
        builder.value = 42L;
        builder.tagList = new ArrayList<>(Arrays.asList("a", "b"));

        Parcel parcel = Parcel.obtain();
        builder.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first byte that was written.
        parcel.setDataPosition(0);
        Report.Builder restored = Report.Builder.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("n1", restored.itemId);
        assertEquals("facebook", restored.key);
        assertEquals("01", restored.actionType);
        assertEquals(42L, restored.value);
        assertEquals(Arrays.asList("a", "b"), restored.tagList);
        // A list that was never set comes back as null, not as an empty list.
        assertNull(restored.labelList);

        // The copy must not share the tag list: adding "c" to the source leaves the copy with 2
        // tags, and its build still gives "01".
        Report.Builder copy = new Report.Builder(builder);
        builder.tagList.add("c");
        builder.actionType = "02";
        assertEquals(2, copy.tagList.size());
        assertEquals("01", copy.build().actionType);
    }
}
