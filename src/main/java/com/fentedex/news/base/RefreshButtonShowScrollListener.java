package com.fentedex.news.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a list's floating refresh button once the user has scrolled away from the top and the
 * list comes to rest (message 0, half a second later), and hides it while the list moves or when
 * it is back at the top.
 */
public class RefreshButtonShowScrollListener extends RecyclerView.OnScrollListener {
    public static final long SHOW_DELAY_MS = 500;

    public final RefreshButtonShowListener callback;
    public final Handler handler;

    public interface RefreshButtonShowListener {
        void showBottomRefresh();

        void hideBottomRefresh();
    }

    public RefreshButtonShowScrollListener(RefreshButtonShowListener callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0) {
                callback.showBottomRefresh();
            }
            return true;
        });
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        handler.removeMessages(0);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(-1)) {
            handler.sendEmptyMessageDelayed(0, SHOW_DELAY_MS);
        } else {
            callback.hideBottomRefresh();
        }
    }
}
