/*
 * Shows the article feed for the "for_you" channel and keeps an offline bar and an offline-count
 * label in step with connectivity. It builds a HomeFeedPresenter and subscribes to bus events that
 * push articles, delete items, switch to the empty state or scroll and refresh. A connectivity
 * receiver is registered in onCreateView and unregistered in onDestroy. On each broadcast it
 * notifies the presenter and re-checks the offline bar, and when a network is available it may
 * schedule a refresh. The cached-count LiveData observed in onViewCreated drives showOfflineCount,
 * which writes the label and passes the count to MainActivity.
 */
package com.fentedex.news.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseApplication;
import app.config.UrlConfig;
import com.fentedex.common.event.ActionResult;
import app.event.PostEvent;
import app.rx.PreferenceStore;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.ads.ExposureCache;
import app.feed.event.DeleteItemEvent;
import app.feed.event.RefreshEvent;
import app.feed.ArticlePresenter;
import app.feed.FeedView;
import app.feed.HomeFeedPresenter;
import app.offline.OfflineCapacity;
import app.core.news.tribe.event.TribeJoinEvent;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListOfflineRepository;
import com.transsnet.news.more.gh.R;

public class ForyouFragment extends ArticleListFragment {

    public NetworkChangeReceiver networkReceiver;
    public long createdTime;
    public View offlineBar;
    public TextView offlineCountView;

    /**
     * Offline capacity last shown as the denominator of the label; 0 means it has not been
     * computed yet.
     */
    public int cachedOfflineCount = 0;

    @Override
    public ArticlePresenter createPresenter() {
        // The "for_you" tag matches the key used for the exposure report in onDestroy.
        return new HomeFeedPresenter(this, "for_you");
    }

    @Override
    public void subscribeEvents() {
        // The base subscriptions come first. Every subscription goes into disposables and passes
        // through the RxSchedulers transformer before its handler touches the presenter or views.
        super.subscribeEvents();
        disposables.add(RxBus.Holder.INSTANCE.toObservable(PostEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(ev -> {
                    ((FeedView) presenter).showArticles(ev);
                }));
        disposables.add(RxBus.Holder.INSTANCE.toObservable(DeleteItemEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(ev -> presenter.deleteItem(ev.item)));

        disposables.add(RxBus.Holder.INSTANCE.toObservable(ActionResult.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(ev -> {
                    // An ActionResult only resets the feed to its empty state when
                    // UrlConfig.isNonArabic is true; otherwise it is ignored.
                    if (UrlConfig.isNonArabic()) {
                        ((FeedView) presenter).showEmpty();
                    }
                }));

        disposables.add(RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(ev -> {
                    ((FeedView) presenter).showEmpty();
                }));

        disposables.add(RxBus.Holder.INSTANCE.toObservable(RefreshEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(ev -> {
                    // Only the instance the user is actually looking at reacts, so a hidden or
                    // off-screen feed does not jump to the top.
                    if (getUserVisibleHint() && isVisible() && !isHidden()) {
                        scrollToTopAndRefresh();
                    }
                }));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read by NetworkChangeReceiver to ignore broadcasts during the first 3000 ms after the
        // view is created.
        createdTime = System.currentTimeMillis();
        // The null check keeps a single registration per fragment instance when the view is
        // recreated, since unregistering happens only in onDestroy.
        if (getContext() != null && networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (networkReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(networkReceiver);
        }
        // Exposures are reported under this instance's hashCode together with the "for_you" key.
        ExposureCache.getInstance().reportExposure(this.hashCode(), "for_you");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_for_you;
    }

    @Override
    public void onRefresh() {
        // This refresh callback only re-evaluates the offline bar.
        updateOfflineBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the parent fragment is hidden the bar is left alone; HomeFragment.onHiddenChanged
        // forwards visibility when it is shown again.
        if (getParentFragment() != null && getParentFragment().isHidden()) {
            return;
        }
        updateOfflineBar();
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // The presenter is notified before the action is checked, so it hears about every
                // intent this receiver gets.
                if (presenter instanceof HomeFeedPresenter) {
                    ((HomeFeedPresenter) presenter).notifyDataChange();
                }
                if (action == null || !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = null;
                if (connectivityManager != null) {
                    activeNetInfo = connectivityManager.getActiveNetworkInfo();
                }
                // The bar is updated before the availability check, so losing the network still
                // shows it even though the method returns next.
                updateOfflineBar();
                if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                    return;
                }

                PreferenceStore prefs = (PreferenceStore) BaseApplication.getPreferences();
                long currentTimeMillis = System.currentTimeMillis();
                // Do nothing in 3 seconds after created.
                if (currentTimeMillis - ForyouFragment.this.createdTime < 3000) {
                    return;
                }

                // The preference defaults to true, so refresh-on-reconnect is on unless it has
                // been turned off.
                if (prefs.getBoolean("network_change_update_enabled", true)) {
                    // The refresh runs 1000 ms later. The activity and detach state are checked
                    // again at that point because the fragment may have gone away in the meantime.
                    new Handler().postDelayed(() -> {
                        if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                            scrollToTopAndRefresh();
                        }
                    }, 1000);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Treats the device as online only when one of the two queried network types reports
     * CONNECTED, and shows the bar otherwise.
     */
    public final void updateOfflineBar() {
        try {
            if (getContext() == null) {
                return;
            }
            Context context = getContext();

            NetworkInfo.State mobileState = null, wifiState = null;

            // If the query throws, both states stay null, so connected is false and the bar
            // becomes visible.
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = manager.getNetworkInfo(0), wifi = manager.getNetworkInfo(1);
                mobileState = mobile != null ? mobile.getState() : null;
                wifiState = wifi != null ? wifi.getState() : null;
            } catch (Exception e) {}

            // Example: mobile DISCONNECTED and wifi CONNECTED gives connected true and the bar
            // GONE. A CONNECTING state on both counts as offline.
            boolean connected = mobileState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTED;
            boolean offline = !connected;

            // offlineBar is assigned in onViewCreated, so calls that come before the view exists
            // change nothing.
            if (offlineBar != null) {
                offlineBar.setVisibility(offline ? View.VISIBLE : View.GONE);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors this page's visibility into MainActivity.homeReady and asks the activity to
        // redraw its network banner; the host is assumed to be MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).homeReady = isVisibleToUser;
            ((MainActivity) getActivity()).updateNetworkBanner();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        offlineBar = view.findViewById(R.id.offline_bar);
        offlineCountView = view.findViewById(R.id.tv_offline_data_cnt);
        // Observing with the view lifecycle owner stops updates when the view is destroyed, and a
        // recreated view registers afresh.
        if (getActivity() != null) {
            // The fragment's view is the lifecycle owner, so updates follow this fragment's view
            // rather than the activity.
            ListOfflineRepository.get(BaseApplication.instance).getCachedCount().observe(getViewLifecycleOwner(), this::showOfflineCount);
        }
    }

    /**
     * Writes the label as "count/capacity", refreshing the capacity only when none is cached or
     * the count has grown past it. Example: count 12 with capacity 50 gives "12/50". A later count
     * of 60 refreshes the capacity, and max(capacity, 60) gives at least "60/60". A count of 30
     * after that reuses the cached value.
     */
    @SuppressLint("SetTextI18n")
    public final void showOfflineCount(int count) {
        if (offlineCountView != null) {
            String s = "" + count + "/";
            // If both the capacity and the count are 0, the cache stays 0 and the capacity is
            // recomputed on every call.
            if (cachedOfflineCount == 0 || cachedOfflineCount < count) {
                OfflineCapacity.updateCapacity();
                cachedOfflineCount = Math.max(OfflineCapacity.getCapacity(), count);
            }
            offlineCountView.setText(s + cachedOfflineCount);
        }

        // The count is handed to MainActivity.homeNavDepth and the banner is refreshed even when
        // the label view is absent.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).homeNavDepth = count;
            ((MainActivity) getActivity()).updateNetworkBanner();
        }
    }
}
