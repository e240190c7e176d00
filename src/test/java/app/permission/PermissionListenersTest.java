/*
 * Checks PermissionCancelListener and PermissionExitListener. Both report a denial to the static
 * PermissionActivity.permissionListener and finish their activity. With no listener set, the
 * cancel path still finishes the screen without failing.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionListenersTest {

    @Test
    public void cancelAndExitDenyAndCloseTheScreen() {
        List<String> calls = new ArrayList<>();
        // The listener is a static field, so it is shared by every PermissionActivity built below
        // and is cleared again before the no-listener case.
        PermissionActivity.permissionListener = new PermissionCallback() {
            @Override
            public void onAllow() {
                calls.add("allow");
            }

            @Override
            public void onDeny() {
                calls.add("deny");
            }
        };
        PermissionActivity cancelled = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The dialog and button arguments are not needed by the listener here, so null and 0 are
        // passed.
        new PermissionCancelListener(cancelled).onClick(null, 0);
        assertTrue(cancelled.isFinishing());
        PermissionActivity exited = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        new PermissionExitListener(exited).onClick(null, 0);
        assertTrue(exited.isFinishing());

        PermissionActivity.permissionListener = null;
        PermissionActivity noListener = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        new PermissionCancelListener(noListener).onClick(null, 0);
        assertTrue(noListener.isFinishing());
        // There is one denial per listener while one was set. The null-listener case adds nothing,
        // and allow is never called.
        assertEquals("[deny, deny]", calls.toString());
    }
}
