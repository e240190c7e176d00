package app.ui.listener;

import android.view.View;

import app.config.UrlConfig;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import com.fentedex.news.activity.MainActivity;

public class MainLongClickListener implements View.OnLongClickListener {

    public final MainActivity activity;

    public MainLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Toasts the current bandwidth quality and download speed in a test build (key_is_test). Returns false so the long click is
     * not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (UrlConfig.isTest) {
            NewsUtils.showToast("NetSpeed is " + AppUtils.getBandwidthQuality() + " "
                    + AppUtils.getDownloadSpeedText());
        }
        return false;
    }
}
