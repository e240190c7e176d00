/*
 * A WebView that configures itself the same way in all three constructors: JavaScript on, a
 * JavaScript bridge named phoneListener, DOM storage, app cache, wide viewport and the app's
 * user-agent suffix. Pages report their content height through the bridge's resize, which converts
 * it to pixels, stores it in contentHeight and forwards it to resizeListener. Scroll changes
 * toggle the hosting activity's swipe-back gesture through the scroll listener, and every touch
 * event is reported as consumed.
 */
package com.fentedex.news.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.newsdetail.callback.WebViewCallback;
import app.helper.AppUtils;

import com.netease.tech.baseservice.AppInfoService;

public class BaseWebView extends WebView {

    /**
     * Must be a WebViewCallback, since onScrollChanged casts it to that type to reach the
     * activity's swipe-back layout; the interface itself declares nothing.
     */
    public ScrollListener scrollListener;
    /**
     * No method here sets it, and resize calls it only when it is non-null.
     */
    public ResizeListener resizeListener;

    /**
     * Last height reported through JsBridge.resize, in physical pixels; it starts at 0.
     */
    public float contentHeight;

    public BaseWebView(Context context) {
        super(context, null);
        initWebSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebSettings();
    }

    public void initWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages call window.phoneListener.resize(height), and only methods marked
        // @JavascriptInterface can be reached from JavaScript.
        this.addJavascriptInterface(new JsBridge(), "phoneListener");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);//开启DOM storage
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollContainer(false);
        // Exceptions from setOverScrollMode are printed, and initialisation continues.
        try {
            setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setWebChromeClient(new WebChromeClient());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath()+"cache/";
        settings.setAppCachePath(cacheDirPath);

        settings.setAppCacheMaxSize(1024 * 1024 * 20);//设置缓存大小，我们设置为20M
        settings.setAppCacheEnabled(true);//设置开启Application Caches功能

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置userAgent
        String userAgent = settings.getUserAgentString();
        AppInfoService service = AppUtils.getService(AppInfoService.class);
        if (service != null) {
            String appUAShort = service.getUserAgent();

            // The app's user agent is appended only if the current string does not already contain
            // its first ten characters, or all of it when shorter. A 4-character value is checked
            // in full and a 30-character one by its first 10, which keeps a second initWebSettings
            // call from appending it again.
            if(!TextUtils.isEmpty(appUAShort) && !userAgent.contains(appUAShort.substring(0, appUAShort.length() > 10 ? 10 : appUAShort.length()))) {
                settings.setUserAgentString(userAgent + " " + service.getUserAgent());
            }
        }

        // Both overloads return false, the request form from Lollipop and the String form before
        // it, so every link loads inside this WebView rather than in another app.
        setWebViewClient(new WebViewClient(){
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The swipe-back gesture is only enabled while the page is scrolled to the top.
            if (t == 0) {
                ((WebViewCallback) scrollListener).activity.swipeBackHelper.swipeBackLayout.setEnableGesture(true);
            } else {
                ((WebViewCallback) scrollListener).activity.swipeBackHelper.swipeBackLayout.setEnableGesture(false);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true whatever super reports, so the view claims every touch event it is given.
        super.onTouchEvent(event);
        return true;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ResizeListener {
        void onResize(float height);
    }

    public interface ScrollListener {

    }

    public class JsBridge {
        /**
         * Runs on a WebView background thread, not the UI thread, so resizeListener is called from
         * there. The height is multiplied by screen density and 0.5 is added, but the result stays
         * a float: at density 2.0, a height of 300 gives 600.5.
         */
        @JavascriptInterface public void  resize(float height) {
            float scale = getResources().getDisplayMetrics().density;
            contentHeight = (scale * height + 0.5f);
            if(resizeListener != null) {
                resizeListener.onResize(contentHeight);
            }
        }
    }
}
