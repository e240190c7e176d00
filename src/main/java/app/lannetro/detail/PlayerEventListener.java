/*
 * Reacts to player events for one LannetroDetailHolder and writes the results into that holder's
 * fields and views. A playback error replaces any earlier error dialog with a retry/cancel dialog
 * and shows the pause icon. The first rendered frame hides the cover, reports the load time and
 * may show a one-time swipe hint. State changes maintain isReady, bufferingCount, the loading view
 * and the cover.
 */
package app.lannetro.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.player.LannetroPlayer;
import app.rx.SharedPrefsHelper;
import app.lannetro.details.listener.LannetroPopupDismissListener;

import com.google.android.exoplayer2.ExoPlaybackException;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.fentedex.news.lannetro.adapter.LannetroDetailsAdapter;
import com.fentedex.news.lannetro.adapter.DismissAndPauseListener;
import com.fentedex.news.lannetro.adapter.EmptyDismissListener;
import com.fentedex.news.lannetro.adapter.DismissOnlyListener;
import com.transsnet.news.more.gh.R;

public class PlayerEventListener implements LannetroPlayer.Listener {
    public final LannetroDetailHolder holder;
    public PlayerEventListener(LannetroDetailHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only one error dialog is kept: the previous one is closed, even after state was saved,
        // before the new one is stored in confirmDialog.
        if (holder.confirmDialog != null) {
            holder.confirmDialog.dismissAllowingStateLoss();
        }
        holder.pauseIcon.setVisibility(View.VISIBLE);
        String msg = holder.activity.getResources().getString(R.string.lannetro_load_failed);
        EmptyDismissListener dismissListener = new EmptyDismissListener(holder);
        String cancel = holder.activity.getResources().getString(R.string.cancel);
        DismissAndPauseListener cancelListener = new DismissAndPauseListener(holder);
        String retry = holder.activity.getResources().getString(R.string.retry);
        DismissOnlyListener retryListener = new DismissOnlyListener(holder);
        FragmentManager fragmentManager = holder.activity.getSupportFragmentManager();
        CommonDialogFragment dialog = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STRING_TITLE", null);
        bundle.putString("STRING_MSG", msg);
        bundle.putString("STRING_OK", retry);
        bundle.putParcelable("ONOKCLICKLISTENER", retryListener);
        bundle.putString("STRING_CANCEL", cancel);
        bundle.putParcelable("ONCANCELCLICKLISTENER", cancelListener);
        bundle.putBoolean("canceledOnTouchOutside", false);
        bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
        bundle.putParcelable("ONDISMISSLISTENER", dismissListener);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "change_language");
        holder.confirmDialog = dialog;
    }

    @Override
    public void onRenderedFirstFrame() {
        // INVISIBLE keeps the cover's layout space while the video shows over it.
        holder.coverImage.setVisibility(View.INVISIBLE);
        long durationMs = System.currentTimeMillis();
        // A startTimeMs below 1 means no start was recorded, so the load time is sent as 0.
        long loadTime = holder.startTimeMs < 1 ? 0 : durationMs - holder.startTimeMs;
        Analytics.reportNewsActionWithTime(null, holder.currentVideo.id,
                "1", "lannetro_firstframe", "lannetro_detail", loadTime);

        // 首次播放且后面还有视频时，提示上滑切换
        LannetroDetailsActivity activity = holder.activity;
        int adapterPosition = holder.getAdapterPosition();
        if (SharedPrefsHelper.getNewsPrefs().getBoolean("lannetro_tip_1", true)) {
            LannetroDetailsAdapter adapter = activity.adapter;
            // The hint needs at least two items after this one: with 5 items, positions 0 to 2
            // pass and position 3 does not. The flag is cleared before showing, so the hint
            // appears at most once while the pref stays false.
            if (adapter != null && adapterPosition < adapter.getItemCount() - 1 - 1) {
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("lannetro_tip_1", false).apply();
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_tip, null, false);
                ((TextView) view.findViewById(R.id.tvb)).setText(BaseApplication.instance.getString(R.string.drag_up_to_switch));
                activity.tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.tipPopup.setTouchInterceptor(new LannetroPopupDismissListener(activity));
                activity.tipPopup.showAtLocation(activity.rootView, Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The loading view is refreshed only while playback is requested; while paused it is left
        // as it was.
        if (playWhenReady) {
            holder.updateLoading();
        }
        switch (playbackState) {
            // The numbers are ExoPlayer's Player states: 1 is idle, 2 buffering and 3 ready. State
            // 4, ended, changes nothing here.
            case 1:
                holder.isReady = false;
                // Idle clears readiness and brings the cover back over the player.
                holder.coverImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Buffering is counted only after ready, so stalls during playback add to
                // bufferingCount but the first load does not.
                if (holder.isReady) {
                    holder.bufferingCount++;
                }
                break;
            case 3:
                holder.isReady = true;
                break;
        }
    }
}
