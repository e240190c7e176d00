/*
 * Runs when the awaited Task finishes and first records whether the task succeeded. It then builds
 * a Cronet engine with QUIC, HTTP/2, Brotli and a 100 KiB in-memory HTTP cache, wraps it, and
 * publishes it through CronetHolder. Any failure during the build clears the readiness flag, so
 * QUICInterceptor keeps using plain OkHttp.
 */
package app.net.cronet;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.chromium.net.CronetEngine;

public final class CronetInitListener<TResult> implements OnCompleteListener<Void> {

    public final Context context;

    public CronetInitListener(Context context) {
        this.context = context;
    }

    /**
     * 当 OnCompleteListener 监听的 Task 对象的任务完成后回调此方法
     *
     * @param task 完成的 Task
     */
    @Override
    public final void onComplete(Task<Void> task) {
        CronetHolder.initialized = task.isSuccessful();
        try {
            Context context = this.context;
            Context context2 = this.context;
            // The cache size is 100 * 1024 = 102400 bytes. The application context is used so the
            // engine holds no activity.
            CronetEngine engine = new CronetEngineWrapper(new CronetEngine.Builder(context2.getApplicationContext()).enableQuic(true).enableBrotli(true).enableHttp2(true).enableHttpCache(CronetEngine.Builder.HTTP_CACHE_IN_MEMORY, 100 * 1024).build());

            Context applicationContext = context.getApplicationContext();

            CronetHolder.engine = engine;
        } catch (Throwable t) {

            CronetHolder.initialized = false;
        }
    }
}
