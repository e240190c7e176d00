/*
 * Base activity that closes itself after the app has stayed in the background. Each
 * BackgroundEvent from the RxBus schedules a check 30 seconds later, and the check finishes the
 * activity only if the activity is still stopped and ForegroundTracker still reports the
 * background. onStart clears the stopped flag and drops pending checks, so returning to the screen
 * cancels the close. onDestroy removes the checks and disposes the subscription.
 */
package com.fentedex.common.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.event.BackgroundEvent;
import app.rx.ForegroundTracker;
import app.rx.RxBus;
import app.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Closes itself when a BackgroundEvent arrives and, 30 s later, the screen is still stopped and the
 * app is in the background.
 */
public abstract class AutoFinishActivity extends AppCompatActivity {
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created with the activity, so the delayed checks run on the main looper and share it with
     * the UI.
     */
    public final Handler handler = new Handler();

    public boolean stopped = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(BackgroundEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(sessionEvent -> {
                    // 停止后30秒仍在后台则关闭页面
                    handler.postDelayed(() -> {
                        // Both conditions are read again when the delay ends, because the user may
                        // have come back during the 30 000 ms.
                        if (stopped && ForegroundTracker.getInstance().isInBackground()) {
                            this.finish();
                        }
                    }, 30 * 1000);
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so no delayed finish runs on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // Cancels any close that was scheduled while the screen was stopped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }
}
