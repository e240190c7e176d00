/*
 * Checks that a newly built PushRecordManager loads its records from the no-internet preferences:
 * an empty list when nothing is stored, and the comma-separated entries otherwise.
 */
package app.push.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.rx.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushRecordManagerTest {

    @Test
    public void loadsTheSavedRecordsAndNoneWhenNothingIsSaved() {
        // Clearing the static instance makes getInstance build a new manager, so the preferences
        // are read again.
        PushRecordManager.instance = null;
        assertTrue(PushRecordManager.getInstance().pushRecords.isEmpty());

        // The stored text "a,b" is expected to become the list [a, b].
        SharedPrefsHelper.getNoInternetPrefs().edit().putString("sp_key_push_record", "a,b").commit();
        PushRecordManager.instance = null;
        assertEquals(Arrays.asList("a", "b"), PushRecordManager.getInstance().pushRecords);
    }
}
