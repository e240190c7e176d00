/*
 * Tracks the drawer in MainActivity. Opening sets isReady to true and reports an account_center
 * button_click event through Analytics; closing sets it back to false. The slide and state-change
 * callbacks do nothing, so isReady reflects whether the drawer last finished opening or closing.
 */
package app.ui.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import app.analytics.Analytics;

import com.fentedex.news.activity.MainActivity;

public class MainDrawerListener implements DrawerLayout.DrawerListener {

    public final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        activity.isReady = true;
        Analytics.reportNewsActionNoTime(null, "0", "button_click", "account_center");
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        activity.isReady = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
