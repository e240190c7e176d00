package app.core.news.follow.homepage;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import app.rx.SharedPrefsHelper;

import com.fentedex.news.follow.homepage.AbstractFollowLabelActivity;
import com.transsnet.news.more.gh.R;

/**
 * Posted to the follow button of a label page that is not followed: shows the "follow" tip under
 * the button and counts the showing (the pages offer it while the count is under 2). Tapping the
 * tip closes it.
 */
public class FollowTipRunnable implements Runnable {

    public static final String KEY_SHOW_TIMES = "sp_key_follow_tip_show_times";

    public final AbstractFollowLabelActivity activity;
    public final int count;

    public FollowTipRunnable(AbstractFollowLabelActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || (activity.tipPopup != null && activity.tipPopup.isShowing())) {
            return;
        }
        activity.tipPopup = show(activity.followButton, count);
    }

    /**
     * Shows the tip under anchor and stores count + 1 as the times it was shown.
     */
    public static PopupWindow show(View anchor, int count) {
        SharedPrefsHelper.getNewsPrefs().edit().putInt(KEY_SHOW_TIMES, count + 1).apply();
        TextView textView = new TextView(anchor.getContext());
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.follow_tip);
        textView.setBackgroundResource(R.drawable.pop_follow);
        PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        textView.setOnClickListener(v -> popup.dismiss());
        PopupWindowCompat.showAsDropDown(popup, anchor, 0, 0, Gravity.END);
        return popup;
    }
}
