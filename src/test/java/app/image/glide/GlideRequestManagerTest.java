/*
 * Builds a GlideRequestManager on Robolectric's application and checks that asBitmap and load both
 * hand back the GlideRequest type rather than a plain request builder.
 */
package app.image.glide;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideRequestManagerTest {

    @Test
    public void handsOutTypedRequests() {
        Context context = RuntimeEnvironment.getApplication();
        // This lifecycle ignores its listeners, so nothing starts or stops the manager during the
        // test.
        Lifecycle lifecycle = new Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
            }

            @Override
            public void removeListener(LifecycleListener listener) {
            }
        };
        // The third argument is a lambda that reports an empty set of descendant request managers.
        GlideRequestManager manager = new GlideRequestManager(Glide.get(context), lifecycle, () -> {
            Set<RequestManager> none = Collections.emptySet();
            return none;
        }, context);
        assertTrue(manager.asBitmap() instanceof GlideRequest);
        assertTrue(manager.load("https://cdn.example/a.png") instanceof GlideRequest);
    }
}
