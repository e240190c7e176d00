/*
 * Checks that CronetInitListener leaves CronetHolder uninitialized with no engine, whether the
 * task it completes with succeeds or fails.
 */
package app.net.cronet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CronetInitListenerTest {

    @Test
    public void withoutAWorkingEngineRequestsStayOnOkHttp() {
        // The engine field is static, so it is cleared first to keep an engine from an earlier
        // test from counting.
        CronetHolder.engine = null;
        new CronetInitListener<Void>(RuntimeEnvironment.getApplication()).onComplete(Tasks.forResult(null));
        assertFalse(CronetHolder.initialized);
        assertNull(CronetHolder.engine);

        new CronetInitListener<Void>(RuntimeEnvironment.getApplication()).onComplete(Tasks.forException(new Exception("no provider")));
        assertFalse(CronetHolder.initialized);
    }
}
