/*
 * Plain JUnit test of the subtype helpers. A subtype of the form pop_up:value is a pop-up whose
 * value follows the colon. A bare pop_up, another prefix, a null subtype or a null info gives no
 * value or no pop-up.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.fcm.NotificationInfo;

import org.junit.Test;

public class PushSubTypeUtilsTest {

    private static NotificationInfo info(String subType) {
        NotificationInfo info = new NotificationInfo();
        info.subType = subType;
        return info;
    }

    @Test
    public void popUpSubTypeCarriesItsValue() {
        assertTrue(PushSubTypeUtils.isPopUp(info("pop_up:3")));
        assertEquals("3", PushSubTypeUtils.getSubTypeValue(info("pop_up:3")));
    }

    @Test
    public void otherSubTypesGiveNoValue() {
        assertEquals("", PushSubTypeUtils.getSubTypeValue(info("pop_up")));
        // pop_up must lead the subtype; after another prefix it does not count.
        assertFalse(PushSubTypeUtils.isPopUp(info("local3:pop_up")));
        assertEquals("", PushSubTypeUtils.getSubTypeValue(info("greeting:2")));
        assertEquals("", PushSubTypeUtils.getSubTypeValue(info(null)));
        assertFalse(PushSubTypeUtils.isPopUp(null));
    }
}
