package lib.app.news.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdateCheckerTest {

    @Test
    public void onlyAPublishedNewerVersionIsOffered() {
        UpdateChecker.AppVersion published = UpdateChecker.parse("{\"versionName\":\"1.10.0\",\"versionCode\":110}");
        assertTrue(UpdateChecker.isNewer(published, "1.9.9", "199"));
        assertFalse(UpdateChecker.isNewer(published, "1.10.0", "110"));
        assertFalse(UpdateChecker.isNewer(published, "1.10.1", "111"));
        // same name, a higher build of it
        assertTrue(UpdateChecker.isNewer(UpdateChecker.parse("{\"versionName\":\"2.0\",\"versionCode\":201}"), "2.0", "200"));
        // no config, or one that is not JSON, offers nothing
        assertNull(UpdateChecker.parse("not json {"));
        assertFalse(UpdateChecker.isNewer(UpdateChecker.parse(""), "1.0", "1"));
    }
}
