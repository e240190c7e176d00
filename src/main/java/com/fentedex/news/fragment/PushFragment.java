/*
 * Hosts a WebView that shows the URL passed in the arguments, with pull-to-refresh, back-key
 * history navigation and a JS bridge installed through WebViewWrapperService. The first loadUrl is
 * deferred. onViewCreated marks a load as pending and performs it at once only if the fragment is
 * already visible, otherwise setUserVisibleHint(true) performs it later. onDestroy destroys the
 * WebView, uninstalls the bridge and drops the reference.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.ui.PushWebChromeClient;
import app.helper.AppUtils;
import app.jsbridge.JsBridgeOptions;

import com.fentedex.news.base.NewsBaseFragment;
import com.netease.plugin.webcontainer.service.WebViewWrapperService;
import com.transsnet.news.more.gh.R;

public class PushFragment extends NewsBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnKeyListener {

    public String url;

    public WebView webView;

    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public FrameLayout videoContainer;

    public boolean loadPending;
    public boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("param1");
            // The page URL comes from "param2". It stays null when there are no arguments or the
            // key is absent.
            url = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_push, container, false);

        webView = rootView.findViewById(R.id.web_view);
        progressBar = rootView.findViewById(R.id.progressBar);
        videoContainer = rootView.findViewById(R.id.videoContainer);
        webView.setOnKeyListener(this);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewWrapperService service = AppUtils.getService(WebViewWrapperService.class);
        // The bridge is installed only when the service is found and the fragment has an activity.
        // Otherwise the page loads without it.
        if (service != null && getActivity() != null) {
            service.installJsBridge(getActivity(),
                    webView, new JsBridgeOptions(true),
                    new PushWebChromeClient(this));
        }

        refreshLayout = rootView.findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(this);
        // SwipeRefreshLayout cannot see a WebView's own scroll position, so this reports it. A
        // pull starts a refresh only when the page is at its top, where scrollY is 0.
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> {
                    return webView.getScrollY() > 0;
                });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the fragment is already visible, the page loads now. Otherwise loadPending stays true
        // until a visible hint arrives.
        loadPending = true;
        if (getUserVisibleHint()) {
            webView.loadUrl(url);
            loadPending = false;
            // Both flags are cleared after the load, so later visible hints do not reload the
            // page.
            userVisible = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadPending starts false, so a hint that arrives before onViewCreated never touches the
        // still-null webView. onViewCreated handles that case through getUserVisibleHint.
        if (isVisibleToUser) {
            userVisible = true;
            if (loadPending && userVisible) {
                webView.loadUrl(url);
                loadPending = false;
                userVisible = false;
            }
        } else {
            userVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
        WebViewWrapperService service = AppUtils.getService(WebViewWrapperService.class);
        if (service != null) {
            service.uninstallJsBridge(webView);
        }
        webView = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // While the page has history, both the down and the up events of the back key are
        // consumed, but only ACTION_UP calls goBack, so one press steps back one page. With no
        // history, false lets the activity handle the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    webView.goBack();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Reloads the current page in place rather than the original URL, so a page reached
        // through links is the one refreshed.
        refreshLayout.setRefreshing(true);
        webView.reload();
    }

}
