/*
 * Groups the app's static helpers: deep-link and share URL builders, number and duration
 * formatters, network and power probes, status bar styling, a stack blur, share launching,
 * follow-page routing and a background sync of stored tribes. Several methods build on one
 * another. The share URL builders append encodeShareSource, setStatusBarColor uses
 * blendColorAlpha, getStatusBarHeight and fitSystemWindows, and shareCircle falls back to
 * showCircleShareDialog. The static photoFile links the two camera methods, so openImageCapture
 * must run before getCapturedImageUri can return a URI. saveToDiskCache opens a fresh cache
 * through openPushCache on each call and closes it after the write.
 */
package app.push.notify;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore.Images.Media;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.viewpager.widget.ViewPager;

import app.account.AccountHelper;
import app.ads.AppConfig;
import app.badge.observer.NewBadgeObserver;
import app.base.BaseApplication;
import app.callback.FinishCallback;
import app.chat.db.MyTribeDao_Impl;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.event.ShareEvent;
import app.network.ServiceFactory;
import app.rx.AppExecutors;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.span.LinkSpan;
import app.telephony.signal.SignalStrengthMonitor;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.network.ApiService;
import com.fentedex.news.App;
import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.GreetingsBean;
import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.VideoSourceApp;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.follow.homepage.TeamHomepageActivity;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.microblog.ui.MicroBlogAuthorActivity;
import com.fentedex.news.newsdetail.share.ShareDialogFragment;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.user.UserInfoActivity;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.disklrucache.DiskLruCache.Editor;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.transsnet.news.more.gh.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class NewsUtils {
    /**
     * Written by openImageCapture and read by getCapturedImageUri, so it holds the file of the
     * most recent capture request in the process and stays null until the first one.
     */
    public static File photoFile;

    /**
     * A null or empty url sets the default follow icon straight away, with no load. Any other url
     * is passed to ImageUtils.loadIntoView together with that same default icon.
     */
    public static final void loadLogo(ImageView imageView, String url) {
        if (url == null || url.length() == 0) {
            imageView.setImageResource(R.drawable.ic_follow_default);
        } else {
            ImageUtils.loadIntoView(imageView, url, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
    }

    /**
     * Returns value when it is non-empty; otherwise returns fallback passed through shortenId, so
     * a long fallback is cut to 8 characters plus "**".
     */
    public static String pickNonEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? shortenId(fallback) : value;
    }

    /**
     * Each call opens a new DiskLruCache handle, so the caller owns it and must close it, as
     * saveToDiskCache does after its write.
     */
    public static DiskLruCache openPushCache() throws IOException {
        File externalCacheDir;
        // External storage is used only when its state is "mounted" and getExternalCacheDir
        // returns a directory. Otherwise the internal cache dir is used, so the cache always has a
        // location.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            externalCacheDir = BaseApplication.appContext.getExternalCacheDir();
        } else {
            externalCacheDir = null;
        }
        if (externalCacheDir == null) {
            externalCacheDir = BaseApplication.appContext.getCacheDir();
        }
        // DiskLruCache.open takes the directory, an app version of 1, one value per entry (the
        // index 0 that saveToDiskCache writes) and a maximum size of 10485760 bytes, which is 10
        // MiB.
        return DiskLruCache.open(new File(externalCacheDir, "no_internet_push"), 1, 1, 10485760);
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        // Without a parsable host, the text before the first "/" (or, failing that, the first "?")
        // is taken. "example.com/path" gives "example.com" and "abc?x=1" gives "abc". A separator
        // at index 0, as in "/path", returns the whole string.
        int indexOf = url.indexOf("/");
        if (indexOf < 0) {
            indexOf = url.indexOf("?");
        }
        return indexOf > 0 ? url.substring(0, indexOf) : url;
    }

    public static String microBlogDetailUrl(@NonNull String id) {
        Object[] args = new Object[2];
        args[0] = "micro_blog_detail";
        args[1] = id;
        return String.format("morebuzz://%s?id=%s", args);
    }

    public static String podcastDetailUrl(String id) {
        Object[] args = new Object[2];
        args[0] = "podcast_detail";
        args[1] = id;
        return String.format("morebuzz://%s?id=%s", args);
    }

    /**
     * Below API 23 this always reports "power_normal". On newer versions it reports
     * "power_whitelist" only when the package is exempt from battery optimizations. Any exception
     * from the PowerManager call is swallowed and also yields "power_normal".
     */
    public static String getBatteryOptimizationState() {
        boolean ignoring = false;
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            try {
                ignoring = ((PowerManager) BaseApplication.appContext.getSystemService("power")).isIgnoringBatteryOptimizations(BaseApplication.appContext.getPackageName());
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        if (ignoring) {
            return "power_whitelist";
        }
        return "power_normal";
    }

    /**
     * Returns null when the preference was never written. Otherwise it splits the stored
     * comma-joined string, so "a,b" gives [a, b] and a stored empty string gives a single-element
     * list holding "". The list comes from Arrays.asList, so it is fixed-size.
     */
    public static List<String> getSettingsChannelList() {
        String string = SharedPrefsHelper.getNewsPrefs().getString("settings_channel_list", null);
        return string != null ? Arrays.asList(string.split(",")) : null;
    }

    /**
     * Matches only these exact upper-case strings. Any other type string, including null, counts
     * as not mobile.
     */
    public static boolean isMobileNetworkType(String networkType) {
        return "2G".equals(networkType) || "3G".equals(networkType) || "4G".equals(networkType) || "MOBILE".equals(networkType);
    }

    /**
     * Empty text shows nothing and returns null.
     */
    public static Toast showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast makeText = Toast.makeText(BaseApplication.appContext, text, Toast.LENGTH_SHORT);
            makeText.show();
            return makeText;
        }
        return null;
    }

    /**
     * Acts only within 10 seconds of App.appStartTime and while SplashActivity.coldStartReported
     * is false. This method never sets that flag, so each qualifying call schedules its own
     * delayed check.
     */
    public static void logColdStartEvent(Context context, String refer) {
        if (System.currentTimeMillis() - App.appStartTime < 10000 && !SplashActivity.coldStartReported) {
            // The flag is checked again after the 10-second delay on the main thread. The event
            // "cold_start_from" is logged with the refer value and the network type only if the
            // flag is still false by then.
            HandlerUtils.postMainDelayed(() -> {
                if (!SplashActivity.coldStartReported) {
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", refer);
                    bundle.putString("net", getNetworkType());
                    FirebaseAnalytics.getInstance(context).logEvent("cold_start_from", bundle);
                }
            }, 10000);
        }
    }

    /**
     * The same test as isLayoutRtl.
     */
    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Does nothing when no account is signed in. Otherwise it requests the badge on an IO thread
     * and delivers the result to NewBadgeObserver on the main thread.
     */
    public static void fetchNewBadge() {
        if (AccountHelper.getInstance().getAccount() != null) {
            ServiceFactory.create(ApiService.class).getNewBadge().compose(RxSchedulers.ioToMainTransformer()).subscribe(new NewBadgeObserver());
        }
    }

    /**
     * Creates the cache subfolder "capture" if needed and names the target file with the current
     * time, so each call aims the camera at a new file.
     */
    public static void openImageCapture(Activity activity) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(BaseApplication.appContext.getCacheDir(), "capture");
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("avatar_photo_");
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        // photoFile is set before checking that any camera activity exists. If none resolves,
        // nothing is launched, but getCapturedImageUri will still return a URI for this unwritten
        // file.
        photoFile = new File(file, sb.toString());
        // Below API 24 a plain file URI is passed. From API 24 a FileProvider content URI is used
        // instead, with the authority packageName + ".fileprovider", which must match the provider
        // declared in the manifest.
        intent.putExtra("output", VERSION.SDK_INT < VERSION_CODES.N ? Uri.fromFile(photoFile) : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Request code 102 is what the activity's onActivityResult receives for this capture;
            // the image picker uses 101.
            activity.startActivityForResult(intent, 102);
        }
    }

    public static String voteDetailUrl(String id) {
        Object[] args = {"vote_detail", id};
        return String.format("morebuzz://%s?id=%s", args);
    }

    /**
     * Converts the current Wi-Fi RSSI into one of 5 levels (0 to 4). Any exception, such as a
     * missing service, returns -1.
     */
    public static int getWifiSignalLevel() {
        try {
            return WifiManager.calculateSignalLevel(((WifiManager) BaseApplication.appContext.getSystemService("wifi")).getConnectionInfo().getRssi(), 5);
        } catch (Exception unused) {
            return -1;
        }
    }

    /**
     * True only when the fragment exists, has an activity that is not finishing, has a context and
     * is not detached; any failed check gives false.
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        return (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getContext() == null || fragment.isDetached()) ? false : true;
    }

    public static boolean isArabicLocale() {
        return "ar".equals(CountryManager.getLanguageCode());
    }

    public static String newsArticleUrl(String id, boolean isPush) {
        Object[] args = new Object[3];
        args[0] = "news_article_detail";
        args[1] = id;
        args[2] = Boolean.valueOf(isPush);
        return String.format("morebuzz://%s?id=%s&isPush=%s", args);
    }

    /**
     * Parses the HTML and swaps each URLSpan for the app's LinkSpan over the same range and with
     * the same URL, so link clicks go through LinkSpan.
     */
    public static SpannableStringBuilder htmlToSpannable(String html) {
        if (!TextUtils.isEmpty(html)) {
            Spanned fromHtml = Html.fromHtml(html);
            if (fromHtml instanceof SpannableStringBuilder) {
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) fromHtml;
                Object[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
                if (!(spans == null || spans.length == 0)) {
                    // Start and end are read before removeSpan, because a removed span no longer
                    // reports its positions.
                    for (Object obj : spans) {
                        int spanStart = spannableStringBuilder.getSpanStart(obj);
                        int spanEnd = spannableStringBuilder.getSpanEnd(obj);
                        if (obj instanceof URLSpan) {
                            String url = ((URLSpan) obj).getURL();
                            spannableStringBuilder.removeSpan(obj);
                            // Text inserted at the start of the link joins it, and text at the
                            // end does not.
                            spannableStringBuilder.setSpan(new LinkSpan(url), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return spannableStringBuilder;
            }
        }
        // Reached for empty input or when fromHtml returns another Spanned type. In the second
        // case the raw HTML string, tags included, is wrapped without parsing.
        return new SpannableStringBuilder(html);
    }

    public static void toggleKeyboard(@NonNull View view) {
        ((InputMethodManager) view.getContext().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED. If the lookup
     * throws, any state not yet read stays null, so that path gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        State state = null;
        State state2 = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi types. Other transports,
            // such as Ethernet, are never checked here.
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
            state = mobileInfo != null ? mobileInfo.getState() : null;
            state2 = wifiInfo != null ? wifiInfo.getState() : null;
        } catch (Exception unused) {
        }
        if (state == State.CONNECTED) {
            return true;
        }
        return state2 == State.CONNECTED;
    }

    public static boolean hideKeyboard(@NonNull View view) {
        return ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Negative input is clamped to 0. Minutes are not wrapped into hours, so 125 gives "02:05" and
     * 3725 gives "62:05".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long remainder = seconds % 60;
        long minutes = seconds / 60;
        Formatter formatter = new Formatter();
        Locale locale = Locale.US;
        Object[] args = {Long.valueOf(minutes), Long.valueOf(remainder)};
        return formatter.format(locale, "%02d:%02d", args).toString();
    }

    public static boolean isLayoutRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Maps the data saver status values 1, 2 and 3 to "net_normal", "net_whitelist" and
     * "net_restrict". Below API 24, or for any other value, it returns null.
     */
    public static String getDataSaverStatus() {
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            int restrictBackgroundStatus = ((ConnectivityManager) BaseApplication.appContext.getSystemService("connectivity")).getRestrictBackgroundStatus();
            if (restrictBackgroundStatus == 1) {
                return "net_normal";
            }
            if (restrictBackgroundStatus == 2) {
                return "net_whitelist";
            }
            if (restrictBackgroundStatus == 3) {
                return "net_restrict";
            }
        }
        return null;
    }

    /**
     * Adds 0.5 before truncating, so positive results round half up. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dipToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns null when the list is null, not VISIBLE, not shown or has no on-screen rect.
     * Otherwise it returns {first, last} adapter positions from the layout manager.
     */
    public static int[] getVisibleItemRange(RecyclerView recyclerView) {
        int[] range = null;
        if (!(recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isShown() || !recyclerView.getGlobalVisibleRect(new Rect()))) {
            try {
                range = new int[2];
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    range[0] = gridLayoutManager.findFirstVisibleItemPosition();
                    range[1] = gridLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    range[0] = linearLayoutManager.findFirstVisibleItemPosition();
                    range[1] = linearLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid replaces the preallocated array with the span-wide minimum
                    // and maximum. A layout manager of any other non-null type leaves the range at
                    // {0, 0}.
                    range = getStaggeredVisibleRange((StaggeredGridLayoutManager) layoutManager);
                }
                // A missing layout manager is caught here, after the type checks have all failed,
                // and yields null.
                if (range == null || range.length < 2 || layoutManager == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return range;
    }

    /**
     * Ids longer than 8 characters are cut to their first 8 followed by "**", so "abcdefghij"
     * becomes "abcdefgh**". Null and shorter ids come back unchanged.
     */
    public static String shortenId(String id) {
        if (id != null && id.length() > 8) {
            StringBuilder sb = new StringBuilder();
            sb.append(id.substring(0, 8));
            sb.append("**");
            id = sb.toString();
        }
        return id;
    }

    /**
     * From API 21 the window colour is set directly. FLAG_TRANSLUCENT_STATUS must be cleared or
     * the colour is ignored. Below API 21 the bar is made translucent and a coloured
     * view of status-bar height is placed in the decor view. Returns true only when that view was
     * newly added.
     */
    public static boolean setStatusBarColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColorAlpha(color, alpha));
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            // The view found by id is reused, so repeated calls recolour one fake bar instead of
            // stacking new views into the decor.
            View findViewById = viewGroup.findViewById(R.id.statusbarutil_fake_status_bar_view);
            if (findViewById == null) {
                View view = new View(activity);
                view.setLayoutParams(new LinearLayout.LayoutParams(-1, getStatusBarHeight(activity)));
                view.setBackgroundColor(blendColorAlpha(color, alpha));
                view.setId(R.id.statusbarutil_fake_status_bar_view);
                viewGroup.addView(view);
                // After the view is added, the content children are set to fit system windows, so
                // their padding keeps content below the fake bar.
                fitSystemWindows(activity);
                return true;
            }
            if (findViewById.getVisibility() == View.GONE) {
                findViewById.setVisibility(View.VISIBLE);
            }
            findViewById.setBackgroundColor(blendColorAlpha(color, alpha));
            fitSystemWindows(activity);
        }
        return false;
    }

    /**
     * Concatenates the base URL, "video/", the id, the current language and stored country as
     * query parameters, the encoded share source, and a trailing newline.
     */
    @NonNull
    public static String videoShareUrl(@NonNull String id, String link) {
        return UrlConfig.baseUrl + "video/" + id + String.format("?lang=%s&country=%s", new Object[]{CountryManager.getLanguageCode(), CountryManager.getStoredCountry()}) + encodeShareSource(link) + "\n";
    }

    /**
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN and SYSTEM_UI_FLAG_LAYOUT_STABLE let content draw under
     * the transparent bar. Below API 23 it uses FLAG_TRANSLUCENT_STATUS instead.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(0);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Delegates to app.rx.NetworkUtil; isMobileNetworkType and the cold start event both consume
     * its result.
     */
    public static String getNetworkType() {
        return app.rx.NetworkUtil.getNetworkType();
    }

    /**
     * Returns null for a null or empty link, or if encoding throws; otherwise it returns a
     * "&source=" parameter.
     */
    public static String encodeShareSource(String link) {
        String encoded = null;
        if (!TextUtils.isEmpty(link)) {
            try {
                // The link is encoded once inside the inner query and then the whole inner query
                // is encoded again. Link "a b" becomes
                // "&source=transsnet_source%3D_share_%26link%3Da%2Bb", so the inner "=" and "&"
                // cannot split the outer URL.
                encoded = URLEncoder.encode("transsnet_source=_share_&link=" + URLEncoder.encode(link, "UTF-8"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                encoded = null;
            }
        }
        return !TextUtils.isEmpty(encoded) ? "&source=" + encoded : null;
    }

    /**
     * Sets fitsSystemWindows and clipToPadding on each direct child of the view with the fixed
     * platform id that is a ViewGroup. Plain child views and deeper descendants are left alone.
     */
    public static void fitSystemWindows(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(16908290);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                childAt.setFitsSystemWindows(true);
                ((ViewGroup) childAt).setClipToPadding(true);
            }
        }
    }

    /**
     * Runs the sync on the AppExecutors executor. Each incoming tribe keeps the lastPost of its
     * stored copy, and a tribe with no stored copy has lastPost set to its posts count. A null
     * list skips all work and calls finishCallback immediately on the caller's thread.
     */
    public static void syncTribeLastPosts(List<TribeInfo> list, FinishCallback finishCallback) {
        if (list == null) {
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            return;
        }
        AppExecutors instance = AppExecutors.getInstance();
        Runnable runnable = () -> {
            // Snapshot of every stored tribe. Entries matched below are removed from it, and
            // whatever remains is deleted after the loop.
            List<TribeInfo> all = ((MyTribeDao_Impl) DBManager.getInstance(BaseApplication.appContext).myTribeDao()).getAll();
            for (TribeInfo tribeInfo : list) {
                MyTribeDao_Impl dao = (MyTribeDao_Impl) DBManager.getInstance(BaseApplication.appContext).myTribeDao();
                String id = tribeInfo.id;
                // Look up the stored copy so its lastPost carries over
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from tribeinfo where id = ?", 1);
                // Room binding needs an explicit bindNull for a null id. That query matches no
                // row, so such a tribe is treated as new.
                if (id == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, id);
                }
                // Room's check that this blocking query is not running inside a suspending
                // transaction.
                dao.__db.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.__db, query, false, null);
                TribeInfo select;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int logoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
                    int backgroundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "background");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int roleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                    int membersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "members");
                    int postsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posts");
                    int isJoinedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isJoined");
                    int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
                    int lastPostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastPost");
                    // Only the first matching row is read. No row leaves select null, which marks
                    // the tribe as not yet stored.
                    if (cursor.moveToFirst()) {
                        String storedId = cursor.getString(idIndex);
                        long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
                        select = new TribeInfo(storedId, lastUpdateTime);
                        select.name = cursor.getString(nameIndex);
                        select.logo = cursor.getString(logoIndex);
                        select.background = cursor.getString(backgroundIndex);
                        select.description = cursor.getString(descriptionIndex);
                        select.role = cursor.getInt(roleIndex);
                        select.members = cursor.getInt(membersIndex);
                        select.posts = cursor.getInt(postsIndex);
                        select.isJoined = cursor.getInt(isJoinedIndex) != 0;
                        select.lastPost = cursor.getInt(lastPostIndex);
                    } else {
                        select = null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // all.remove relies on TribeInfo.equals matching the freshly built copy to the
                // element loaded into all. Without a match that tribe would stay in all and be
                // deleted.
                if (select != null) {
                    all.remove(select);
                    tribeInfo.lastPost = select.lastPost;
                } else {
                    // For a tribe not yet stored, lastPost is set to its current posts count.
                    tribeInfo.lastPost = tribeInfo.posts;
                }
                ((MyTribeDao_Impl) DBManager.getInstance(BaseApplication.appContext).myTribeDao()).updateTribe(tribeInfo);
            }
            // Stored tribes missing from the new list are deleted
            for (TribeInfo tribeInfo2 : all) {
                // Each stale tribe is deleted in its own transaction through the DAO's deletion
                // adapter, and endTransaction in finally closes it even when the delete throws.
                MyTribeDao_Impl dao = (MyTribeDao_Impl) DBManager.getInstance(BaseApplication.appContext).myTribeDao();
                dao.__db.assertNotSuspendingTransaction();
                dao.__db.beginTransaction();
                try {
                    dao.__deletionAdapterOfTribeInfo.handle(tribeInfo2);
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                }
            }
            // The callback runs on the executor thread, not the main thread, once all updates and
            // deletes are done.
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        };
        instance.executor.execute(runnable);
    }

    /**
     * Loads the drawable through AppCompatResources and tints it. From API 21 the tint is set
     * directly; below that the drawable is first wrapped by DrawableCompat, and the wrapper is
     * what gets returned.
     */
    public static Drawable tintDrawable(@NonNull Context context, @DrawableRes int resId, @ColorInt int color) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        // mutate gives this drawable its own state, so the tint does not leak into other drawables
        // loaded from the same resource.
        drawable.mutate();
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    /**
     * Passes a one-element array holding null, so openFollowPage sees firstExtra as null and no
     * second extra.
     */
    public static void openFollowLabel(Context context, FollowLabelData followLabelData) {
        openFollowPage(context, followLabelData, new String[]{null});
    }

    /**
     * Same rounding as dipToPx for an int input: 6 dp at density 3.0 gives 18.5, truncated to 18
     * px.
     */
    public static int intDpToPx(Context context, int dp) {
        return (int) ((((float) dp) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Maps only the phone-state and external-storage permissions to display names and keeps each
     * name once. Input (READ_PHONE_STATE, CAMERA, READ_PHONE_STATE) gives just the phone name.
     */
    public static List<String> getPermissionNames(Context context, String... permissions) {
        List<String> asList = Arrays.asList(permissions);
        ArrayList<String> arrayList = new ArrayList<>();
        for (String permission : asList) {
            String name;
            switch (permission) {
                case "android.permission.READ_PHONE_STATE":
                    name = context.getString(R.string.permission_name_phone);
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    name = context.getString(R.string.permission_name_storage);
                    break;
                default:
                    // continue skips permissions with no display name, so they never reach the add
                    // below.
                    continue;
            }
            // Checking before adding keeps the list free of duplicates while keeping the order of
            // first appearance.
            if (!arrayList.contains(name)) {
                arrayList.add(name);
            }
        }
        return arrayList;
    }

    /**
     * Depth-first search in child order for the first VISIBLE scrolling container, such as a
     * ScrollView, NestedScrollView, list, RecyclerView, ViewPager or WebView. The group passed in
     * is never tested itself. Returns null when none is found.
     */
    public static View findScrollableChild(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt.getVisibility() == View.VISIBLE) {
                if ((childAt instanceof ScrollView) || (childAt instanceof HorizontalScrollView) || (childAt instanceof NestedScrollView) || (childAt instanceof AbsListView) || (childAt instanceof RecyclerView) || (childAt instanceof ViewPager) || (childAt instanceof WebView)) {
                    return childAt;
                }
                // Invisible or gone children are skipped along with their whole subtree, so
                // nothing inside a hidden branch is ever returned.
                if ((childAt instanceof ViewGroup)) {
                    View found = findScrollableChild((ViewGroup) childAt);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows "#" plus the topic name on one line with an end ellipsis. Special topics get their
     * own background and text colour.
     */
    public static TextView createTopicTag(Context context, boolean isSpecial, String topicName, OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(isSpecial ? R.drawable.bg_special_topic : R.drawable.bg_pale_grey_11);
        textView.setTextColor(Color.parseColor(isSpecial ? "#745b1c" : "#353a45"));
        textView.setPadding(intDpToPx(context, 6), 0, intDpToPx(context, 6), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setSingleLine();
        textView.setEllipsize(TruncateAt.END);
        textView.setText(String.format("#%s", new Object[]{topicName}));
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    /**
     * Routes a follow label to its homepage activity. bizType "1" and "2" are checked before
     * followType.
     */
    public static void openFollowPage(Context context, FollowLabelData followLabelData, @Nullable String... extras) {
        String id = followLabelData.getId();
        String followType = followLabelData.getFollowType();
        String secondExtra = null;
        // extras may be null or shorter than two. A missing slot gives null. firstExtra goes only
        // to the Tag, SpCoverage and User pages, and secondExtra only to User.
        String firstExtra = (extras == null || extras.length <= 0) ? null : extras[0];
        if (extras != null && extras.length > 1) {
            secondExtra = extras[1];
        }
        // An empty id or a null followType returns without opening anything.
        if (TextUtils.isEmpty(id) || followType == null) {
            boolean isTest = UrlConfig.isTest;
            return;
        }
        // bizType "1" opens the league page and "2" the team page, whatever the followType is.
        if ("1".equals(followLabelData.bizType)) {
            LeagueFollowLableActivity.start(context, id);
        } else if ("2".equals(followLabelData.bizType)) {
            TeamHomepageActivity.start(context, id);
        } else {
            // A followType not listed here opens nothing. NewsSource, Individual, Organization,
            // Fake and Mixed all share the article author page.
            switch (followType) {
                case "Tag":
                    NewsTopicHomepageActivity.start(context, followLabelData.id, firstExtra);
                    return;
                case "Video":
                    VideoAuthorActivity.start(context, followLabelData.id);
                    return;
                case "MicroBlog":
                    MicroBlogAuthorActivity.start(context, followLabelData.id);
                    return;
                case "Audio":
                    PodcastAuthorActivity.start(context, followLabelData.id);
                    return;
                case "NewsSource":
                case "Individual":
                case "Organization":
                case "Fake":
                case "Mixed":
                    ArticleAuthorActivity.launch(context, followLabelData.id);
                    return;
                case "SpCoverage":
                    SpecialTopicActivity.start(context, followLabelData.id, (ListArticle) null, firstExtra);
                    return;
                case "User":
                    UserInfoActivity.start(context, followLabelData.id, firstExtra, secondExtra);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Converts KB to MB, rounds up to two decimals and drops trailing zeros. Negative input
     * returns "0MB".
     */
    public static String formatSizeMb(float sizeKb) {
        if (sizeKb < 0.0f) {
            return "0MB";
        }
        // Math.ceil rounds up, never to nearest. 1025 KB is about 1.00098 MB, times 100 is
        // 100.098, ceil gives 101, so 1.01. 1536 KB gives exactly 1.5.
        float rounded = (float) (Math.ceil(sizeKb / 1024.0f * 100.0f) / 100.0);
        // The value is formatted with Locale.US, so the decimal point is always ".", which is what
        // the BigDecimal parser needs. "1.50" then becomes "1.5", giving "1.5MB".
        return new BigDecimal(String.format(Locale.US, "%.2f", Float.valueOf(rounded))).stripTrailingZeros().toPlainString() + "MB";
    }

    /**
     * Below 1000 the plain number is returned. From 1000 up it shows thousands with one decimal
     * rounded half up, so 1250 gives "1.3k" and 1000 gives "1.0k". There is no larger
     * unit, so 2500000 gives "2500.0k".
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        Locale locale = Locale.US;
        Object[] args = new Object[1];
        args[0] = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000L), 1, RoundingMode.HALF_UP);
        return String.format(locale, "%.1fk", args);
    }

    /**
     * ConnectException and SocketException cover refused and reset connections, and
     * UnknownHostException covers DNS failures. SocketTimeoutException is not a SocketException
     * subclass, so timeouts return false here.
     */
    public static boolean isNetworkError(Throwable throwable) {
        return (throwable instanceof SocketException) || (throwable instanceof SSLHandshakeException) || (throwable instanceof UnknownHostException) || (throwable instanceof ConnectException);
    }

    /**
     * Returns SignalStrengthMonitor.INSTANCE.getSignalLevel() unchanged.
     */
    public static int getThemeIndex() {
        return SignalStrengthMonitor.INSTANCE.getSignalLevel();
    }

    /**
     * Builds a relative path with no UrlConfig.baseUrl prefix, unlike videoShareUrl and
     * getShareUrl. For example, id 7 yields "topic/7?lang=..&country=.." plus the source part and
     * a newline.
     */
    @Nullable
    public static String topicShareUrl(@NonNull FollowLabelData followLabelData, String link) {
        StringBuilder sb = new StringBuilder();
        sb.append("topic/");
        sb.append(followLabelData.id);
        sb.append(String.format("?lang=%s&country=%s", new Object[]{CountryManager.getLanguageCode(), CountryManager.getStoredCountry()}));
        sb.append(encodeShareSource(link));
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Tries three independent ways to get dark status bar icons. A failure in either reflective
     * step is swallowed, so on devices without these vendor classes or fields only the standard
     * API 23 flag takes effect.
     */
    @TargetApi(23)
    public static void setMiuiDarkStatusBar(Activity activity) {
        Window window = activity.getWindow();
        Class cls = window.getClass();
        try {
            // Reads a vendor-specific extra flag by reflection and passes it as both value and
            // mask to the window's setExtraFlags, which sets that flag.
            Class cls2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = cls2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls2);
            cls.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(window, new Object[]{Integer.valueOf(flag), Integer.valueOf(flag)});
        } catch (Exception unused) {
        }
        // ORs a vendor-specific private flag into a private int field of the window attributes,
        // then reapplies the attributes so the change is seen.
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            declaredField.setAccessible(true);
            declaredField2.setAccessible(true);
            declaredField2.setInt(attributes, declaredField2.getInt(attributes) | declaredField.getInt(null));
            window.setAttributes(attributes);
        } catch (Exception unused2) {
        }
        // setSystemUiVisibility replaces the whole visibility value, so any other system UI flags
        // set earlier on the decor view are dropped.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Unlike showToast there is no empty check. The string resource is resolved with the
     * application context and always shown.
     */
    public static Toast showToastRes(@StringRes int resId) {
        Toast makeText = Toast.makeText(BaseApplication.appContext, BaseApplication.appContext.getString(resId), Toast.LENGTH_SHORT);
        makeText.show();
        return makeText;
    }

    /**
     * Only microblogs of type 1 have an image here. The thumbnail wins when preferred and
     * non-empty, then webpUrl, then originUrl, which may itself be empty. Any other type, and a
     * null microblog, give "".
     */
    public static String getMicroBlogShareImage(MicroBlog microBlog, boolean preferThumbnail) {
        if (microBlog == null) {
            return "";
        }
        if (microBlog.type == 1) {
            if (preferThumbnail && !TextUtils.isEmpty(microBlog.thumbnail)) {
                return microBlog.thumbnail;
            }
            if (!TextUtils.isEmpty(microBlog.webpUrl)) {
                return microBlog.webpUrl;
            }
            return microBlog.originUrl;
        }
        return "";
    }

    /**
     * Writes value as entry index 0 under key and commits, then closes the cache. IOException is
     * only printed.
     */
    public static void saveToDiskCache(String key, String value) {
        try {
            DiskLruCache openPushCache = openPushCache();
            Editor edit = openPushCache.edit(key);
            edit.set(0, value);
            edit.commit();
            openPushCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void openImagePicker(Activity activity) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT", null);
        intent.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * A null context falls back to the application context. The height is read from the platform
     * dimension resource "status_bar_height" in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            context = BaseApplication.appContext;
        }
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(identifier);
    }

    /**
     * Wraps an audio item in a ListArticle flagged isAudio, copying its id, title and cover URLs
     * so list code can show it like an article.
     */
    public static ListArticle audioToArticle(AudioVO audioVO) {
        ListArticle listArticle = new ListArticle();
        listArticle.audioVO = audioVO;
        listArticle.isAudio = true;
        listArticle.id = audioVO.id;
        listArticle.title = audioVO.title;
        listArticle.imgUrls = audioVO.coverUrls;
        return listArticle;
    }

    /**
     * Like createTopicTag but with no background, zero padding, a fixed link colour, 15 sp text
     * and a 4 dp end margin between adjacent tags.
     */
    public static TextView createLinkTag(Context context, String text, OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMarginEnd(intDpToPx(context, 4));
        textView.setLayoutParams(marginLayoutParams);
        textView.setTextColor(Color.parseColor("#493de8"));
        textView.setPadding(0, 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setSingleLine();
        textView.setEllipsize(TruncateAt.END);
        textView.setText(String.format("#%s", new Object[]{text}));
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    /**
     * Marks the tribe as fully read by setting lastPost to posts and saves it on the executor
     * thread, where the callback also runs. A null tribe only calls the callback, on the caller's
     * thread.
     */
    public static void updateTribeLastPost(TribeInfo tribeInfo, FinishCallback finishCallback) {
        if (tribeInfo == null) {
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            return;
        }
        AppExecutors instance = AppExecutors.getInstance();
        instance.executor.execute(() -> {
            tribeInfo.lastPost = tribeInfo.posts;
            ((MyTribeDao_Impl) DBManager.getInstance(BaseApplication.appContext).myTribeDao()).updateTribe(tribeInfo);
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        });
    }

    /**
     * Non-digit or empty strings come back unchanged. "0" with showLikeWhenZero becomes the
     * localized "like" string. Values of 1000 or more become thousands with one decimal rounded
     * half up, so "1250" gives "1.3k"; smaller values come back unchanged.
     */
    public static String formatLikeCount(String count, boolean showLikeWhenZero) {
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            // A digit string beyond int range makes Integer.valueOf throw NumberFormatException,
            // which is not caught here.
            int intValue = Integer.valueOf(count).intValue();
            if (!showLikeWhenZero || intValue != 0) {
                if (intValue >= 1000) {
                    Locale locale = Locale.US;
                    Object[] args = new Object[1];
                    BigDecimal valueOf = BigDecimal.valueOf((long) intValue);
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(1000);
                    // The divisor is built as the string "1000" and parsed back, so this is the
                    // same divide-by-1000 at scale 1 as formatCount.
                    args[0] = valueOf.divide(BigDecimal.valueOf(Long.parseLong(sb.toString())), 1, RoundingMode.HALF_UP);
                    count = String.format(locale, "%.1fk", args);
                }
            } else {
                count = BaseApplication.appContext.getString(R.string.like);
            }
        }
        return count;
    }

    /**
     * True only when the permission is currently granted to this app.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Linear search of AppConfig.videoSources for the first app whose id equals the source's
     * authorId. A null authorId matches an app with a null id. Returns null when nothing matches.
     */
    public static final VideoSourceApp findVideoSourceApp(ArticleSource articleSource) {
        Iterable iterable = AppConfig.videoSources;
        Iterator it = iterable.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            Object next = it.next();
            String authorId = articleSource.authorId;
            Object appId = ((VideoSourceApp) next).getId();
            if (authorId == null ? appId == null : authorId.equals(appId)) {
                return (VideoSourceApp) next;
            }
        }
    }

    /**
     * Reads the cached JSON list, with "" as the default when nothing is stored. If Gson throws
     * while parsing, an empty list is returned.
     */
    public static List<KeepAliveNotification> getCachedNotifications() {
        String string = SharedPrefsHelper.getNoInternetPrefs().getString("sp_key_cache_list", "");
        List list = new ArrayList();
        try {
            return (List) new Gson().fromJson(string, new KeepAliveListType().getType());
        } catch (Exception unused) {
            return list;
        }
    }

    /**
     * Each span reports its own first and last visible positions. The overall range is the
     * smallest first and the largest last, so spans with first {3, 2} and last {8, 9} give {2, 9}.
     */
    public static int[] getStaggeredVisibleRange(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        int spanCount = staggeredGridLayoutManager.getSpanCount();
        int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
        // A span with no visible item reports RecyclerView.NO_POSITION, which is -1 and wins the
        // minimum.
        int first = firstPositions[0];
        int last = lastPositions[0];
        for (int i = 1; i < spanCount; i++) {
            if (first > firstPositions[i]) {
                first = firstPositions[i];
            }
        }
        for (int i = 1; i < spanCount; i++) {
            if (last < lastPositions[i]) {
                last = lastPositions[i];
            }
        }
        return new int[]{first, last};
    }

    /**
     * Returns null until openImageCapture has set photoFile. It then builds the same kind of URI
     * that was handed to the camera: a file URI below API 24, otherwise a FileProvider URI with
     * the same authority.
     */
    public static Uri getCapturedImageUri(Context context) {
        if (photoFile == null) {
            return null;
        }
        if (VERSION.SDK_INT < VERSION_CODES.N) {
            return Uri.fromFile(photoFile);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(context.getPackageName());
        sb.append(".fileprovider");
        return FileProvider.getUriForFile(context, sb.toString(), photoFile);
    }

    /**
     * Applies a stack blur to a downscaled copy and returns that smaller bitmap, not one at the
     * input size. There is a horizontal pass into separate channel arrays, then a vertical pass
     * back into the pixel array. Both passes keep running sums so each pixel costs constant work
     * whatever the radius.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean canReuse) {
        System.currentTimeMillis();
        // Stack blur over a copy scaled down to an eighth
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() / 8), Math.round(bitmap.getHeight() / 8), false);
        // Without canReuse the scaled bitmap is copied as mutable, since setPixels at the end
        // needs a mutable bitmap.
        if (!canReuse) {
            createScaledBitmap = createScaledBitmap.copy(createScaledBitmap.getConfig(), true);
        }
        // Checked after scaling, so a radius below 1 still pays for the scale and then returns
        // null.
        if (radius < 1) {
            return null;
        }
        int width = createScaledBitmap.getWidth();
        int height = createScaledBitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        createScaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the window width. Radius 2 gives a 5-pixel window, from 2 left of the centre to 2
        // right of it.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] vmin = new int[Math.max(width, height)];
        // divSum is radius + 1, and the kernel weights r+1-|i| over the window sum to (radius + 1)
        // squared. For radius 2 the weights 1,2,3,2,1 total 9.
        int divSum = (div + 1) >> 1;
        int divSumSquared = divSum * divSum;
        int tableSize = divSumSquared * 256;
        // dv divides a weighted sum by the total weight through lookup. Its size is 256 times that
        // weight, so the largest sum, 255 times the weight, still indexes inside. Radius 2 gives
        // 2304 entries.
        int[] dv = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            dv[i] = i / divSumSquared;
        }
        // A ring buffer of div entries holding the R, G and B values currently in the window, so
        // the value leaving the window can be subtracted without rereading pixels.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // Horizontal pass, one row at a time, writing blurred channels into reds, greens and
        // blues.
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // The window is primed around x = 0. Positions left of the edge are clamped to column
            // 0, so the first pixel is repeated.
            for (int i = -radius; i <= radius; i++) {
                int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + yi];
                int[] entry = stack[i + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // Triangular weight, highest at the centre: with radius 2 the offsets -2 to 2 get
                // 1, 2, 3, 2, 1.
                int weight = r1 - Math.abs(i);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += entry[2] * weight;
                // outSum holds the left half including the centre, which leaves the weighted sum
                // as the window slides. inSum holds the right half, which joins it.
                if (i > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            // Each step writes the current pixel, then slides the window one pixel right by
            // updating the sums instead of recomputing them.
            for (int x = 0; x < width; x++) {
                reds[yi] = dv[rSum];
                greens[yi] = dv[gSum];
                blues[yi] = dv[bSum];
                // Moving right lowers the weight of every left-half value by one, so their plain
                // total is subtracted.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (y == 0) {
                    // vmin caches, per column, the clamped index of the pixel entering on the
                    // right. It is filled on row 0 and reused by later rows.
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[yw + vmin[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                // The entering pixel is added to inSum, and the whole right half gains one weight
                // step.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // Advancing the pointer moves the new centre value from the in half to the out
                // half, keeping both totals right for the next step.
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer % div];
                rOutSum += next[0];
                gOutSum += next[1];
                bOutSum += next[2];
                rInSum -= next[0];
                gInSum -= next[1];
                bInSum -= next[2];
                yi++;
            }
            yw += width;
        }
        // Vertical pass per column. It reads the horizontally blurred channels and writes final
        // pixels, with each output's alpha taken from the original pixel.
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // yp starts at row -radius in index units. Math.max clamps it to row 0, so the top
            // edge pixel is repeated.
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] entry = stack[i + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = r1 - Math.abs(i);
                rSum += reds[index] * weight;
                gSum += greens[index] * weight;
                bSum += blues[index] * weight;
                if (i > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                // Stops advancing past the last row while priming, so a radius larger than the
                // height keeps reading the bottom row.
                if (i < heightMax) {
                    yp += width;
                }
            }
            int stackPointer = radius;
            int index = x;
            for (int y = 0; y < height; y++) {
                // Keep the alpha channel, replace the colour channels
                pixels[index] = (pixels[index] & -16777216) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (x == 0) {
                    // vmin now caches per row the start index of the clamped row entering below.
                    // It is filled on column 0 and reused by later columns.
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                }
                int source = vmin[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                rOutSum += next[0];
                gOutSum += next[1];
                bOutSum += next[2];
                rInSum -= next[0];
                gInSum -= next[1];
                bInSum -= next[2];
                index += width;
            }
        }
        // The blurred pixels replace the content of the scaled bitmap, which is the result.
        createScaledBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return createScaledBitmap;
    }

    /**
     * A null activity falls back to the foreground activity when that is a FragmentActivity. A
     * null circle, or no activity found, does nothing. A non-empty packageName is tried as a
     * direct share target. Otherwise the share dialog is shown.
     */
    public static void shareCircle(FragmentActivity fragmentActivity, ICircle iCircle, String packageName) {
        if (fragmentActivity == null) {
            Activity foregroundActivity = ForegroundTracker.getInstance().getForegroundActivity();
            if (foregroundActivity instanceof FragmentActivity) {
                fragmentActivity = (FragmentActivity) foregroundActivity;
            }
        }
        if (fragmentActivity != null && iCircle != null) {
            Intent intent = new Intent("android.intent.action.SEND");
            PackageManager packageManager = fragmentActivity.getPackageManager();
            intent.setType("text/plain");
            // All activities that accept a plain-text SEND, used below to find the one belonging
            // to packageName.
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            String id = iCircle.getId();
            if (!TextUtils.isEmpty(packageName)) {
                // One package name gets a special path. It is taken only if that package appears
                // among the installed packages; otherwise the generic package match below is
                // tried.
                if ("com.twitter.android".equals(packageName)) {
                    List<PackageInfo> installedPackages = fragmentActivity.getPackageManager().getInstalledPackages(0);
                    boolean installed = false;
                    if (installedPackages != null) {
                        for (int i = 0; i < installedPackages.size(); i++) {
                            if ("com.twitter.android".equals(installedPackages.get(i).packageName)) {
                                installed = true;
                            }
                        }
                    }
                    if (installed) {
                        String shareText = iCircle.getShareText();
                        URL url;
                        if (TextUtils.isEmpty(null)) {
                            try {
                                url = new URL(null);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                url = null;
                            }
                        } else {
                            url = null;
                        }
                        Intent intent2 = new Intent("android.intent.action.SEND");
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(shareText)) {
                            sb.append(shareText);
                            sb.append("\n");
                        }
                        if (url != null) {
                            sb.append(url.toString());
                        }
                        intent2.putExtra("android.intent.extra.TEXT", sb.toString());
                        intent2.setType("text/plain");
                        // The first resolver whose package starts with that name is used.
                        Iterator it = fragmentActivity.getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY).iterator();
                        Intent intent3 = null;
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ResolveInfo resolveInfo = (ResolveInfo) it.next();
                            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                                ActivityInfo activityInfo = resolveInfo.activityInfo;
                                intent2.setClassName(activityInfo.packageName, activityInfo.name);
                                intent3 = intent2;
                                break;
                            }
                        }
                        // Opens the matched activity in the special package with the composed
                        // text.
                        fragmentActivity.startActivity(intent3);
                        if (!TextUtils.isEmpty(id)) {
                            // A successful launch posts a ShareEvent with the circle id on the
                            // RxBus, but only when the id is non-empty.
                            RxBus bus = RxBus.Holder.INSTANCE;
                            ShareEvent event = new ShareEvent(id);
                            bus.subject.onNext(event);
                        }
                        return;
                    }
                }
                // Takes the first resolver whose package name equals packageName exactly. This
                // differs from the startsWith match used in the special path.
                for (ResolveInfo resolveInfo2 : queryIntentActivities) {
                    if (resolveInfo2.activityInfo.packageName.equals(packageName)) {
                        Intent intent4 = new Intent("android.intent.action.SEND");
                        // FLAG_ACTIVITY_NEW_TASK starts the target app in its own task, not on top
                        // of this activity.
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityInfo activityInfo = resolveInfo2.activityInfo;
                        intent4.setClassName(activityInfo.packageName, activityInfo.name);
                        intent4.setType("text/plain");
                        intent4.putExtra("android.intent.extra.TEXT", iCircle.getShareText());
                        fragmentActivity.startActivity(intent4);
                        if (!TextUtils.isEmpty(id)) {
                            RxBus bus = RxBus.Holder.INSTANCE;
                            ShareEvent event = new ShareEvent(id);
                            bus.subject.onNext(event);
                        }
                        return;
                    }
                }
            }
            // Reached when packageName is empty or no installed resolver matches it.
            showCircleShareDialog(fragmentActivity.getSupportFragmentManager(), iCircle);
        }
    }

    /**
     * A null list is stored as an empty JSON array. apply writes asynchronously, so a read right
     * after sees the new value in memory.
     */
    public static void cacheGreetings(List<GreetingsBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        SharedPrefsHelper.getNoInternetPrefs().edit().putString("sp_key_cache_greetings", new Gson().toJson(list)).apply();
    }

    /**
     * Zero with showLikeWhenZero gives the localized "like" string. Other values follow
     * formatCount, so 999 gives "999" and 1250 gives "1.3k".
     */
    public static String formatCountOrLike(int count, boolean showLikeWhenZero) {
        if (showLikeWhenZero && count == 0) {
            return BaseApplication.appContext.getString(R.string.like);
        }
        if (count < 1000) {
            return String.valueOf(count);
        }
        Locale locale = Locale.US;
        Object[] args = new Object[1];
        BigDecimal valueOf = BigDecimal.valueOf((long) count);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(1000);
        args[0] = valueOf.divide(BigDecimal.valueOf(Long.parseLong(sb.toString())), 1, RoundingMode.HALF_UP);
        return String.format(locale, "%.1fk", args);
    }

    /**
     * Shows hours only when there is at least one. 3725 s gives hours 1, minutes (62.08 - 60)
     * truncated to 2, seconds 3725 - 3600 - 120 = 5, so "01:02:05". 65 s gives "01:05".
     */
    public static String formatSeconds(float seconds) {
        // Each part is truncated toward zero, so fractional seconds are dropped: 59.9 gives
        // "00:59".
        long hours = (long) (seconds / 3600.0f);
        long hourMinutes = hours * 60L;
        long minutes = (long) (seconds / 60.0f - hourMinutes);
        long secs = (long) (seconds - hourMinutes * 60L - 60L * minutes);
        if (hours > 0) {
            return String.format(Locale.US, "%s:%s:%s", new Object[]{padTwoDigits(hours), padTwoDigits(minutes), padTwoDigits(secs)});
        }
        return String.format(Locale.US, "%s:%s", new Object[]{padTwoDigits(minutes), padTwoDigits(secs)});
    }

    /**
     * Compares the truncated point with the view's visible rect in window coordinates. The point
     * must use the same coordinates, such as a MotionEvent's raw x and y.
     */
    public static boolean isPointInView(View view, float x, float y) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) x, (int) y);
    }

    /**
     * Returns the class name for known network failures and "other" for anything else.
     */
    public static String getErrorName(Throwable throwable) {
        Log.getStackTraceString(throwable);
        if (throwable instanceof SocketTimeoutException) {
            return "SocketTimeoutException";
        }
        if (throwable instanceof SSLPeerUnverifiedException) {
            return "SSLPeerUnverifiedException";
        }
        if (throwable instanceof UnknownHostException) {
            return "UnknownHostException";
        }
        if (throwable instanceof SSLHandshakeException) {
            return "SSLHandshakeException";
        }
        // ConnectException is a subclass of SocketException, so it must be tested first; checking
        // SocketException earlier would hide it.
        if (throwable instanceof ConnectException) {
            return "ConnectException";
        }
        if (throwable instanceof SocketException) {
            return "SocketException";
        }
        return "other";
    }

    /**
     * Pads values below 10 with a leading zero, so 5 gives "05". 10 and above are returned as
     * plain digits.
     */
    public static String padTwoDigits(long value) {
        if (value < 10) {
            return String.format(Locale.US, "0%d", new Object[]{Long.valueOf(value)});
        }
        return String.valueOf(value);
    }

    /**
     * The tag keeps a single dialog, so an existing one is shown again and shareText is ignored.
     * commitAllowingStateLoss lets this run after state is saved, but the transaction can be lost
     * if the activity is recreated.
     */
    public static void showShareDialog(FragmentManager fragmentManager, String shareText) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag("ShareDialogFragment");
        if (findFragmentByTag == null) {
            beginTransaction.add(ShareDialogFragment.newInstance(shareText, null, null, null), "ShareDialogFragment");
        } else {
            beginTransaction.show(findFragmentByTag);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Like showShareDialog, but the new dialog gets the circle as a Parcelable under "CIRCLE" with
     * its share text. The url, image and subject arguments are null. A null circle shows nothing.
     */
    public static void showCircleShareDialog(FragmentManager fragmentManager, ICircle iCircle) {
        if (iCircle == null) {
            return;
        }
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag("ShareDialogFragment");
        if (findFragmentByTag == null) {
            String shareText = iCircle.getShareText();
            Fragment fragment = new ShareDialogFragment();
            Bundle bundle = new Bundle();
            // Keys written here must match those ShareDialogFragment reads from its arguments.
            bundle.putParcelable("CIRCLE", iCircle);
            bundle.putString("share_text", shareText);
            bundle.putString("share_url", null);
            bundle.putString("image_uri", null);
            bundle.putString("subject", null);
            fragment.setArguments(bundle);
            beginTransaction.add(fragment, "ShareDialogFragment");
        } else {
            beginTransaction.show(findFragmentByTag);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Uses the generic "share" path under UrlConfig.baseUrl, with the same language, country and
     * source parameters and trailing newline as videoShareUrl.
     */
    public static String getShareUrl(String link) {
        return UrlConfig.baseUrl + "share" + String.format("?lang=%s&country=%s", new Object[]{CountryManager.getLanguageCode(), CountryManager.getStoredCountry()}) + encodeShareSource(link) + "\n";
    }

    /**
     * Relative "author/" path built the same way as topicShareUrl, with no base URL prefix.
     */
    @Nullable
    public static String authorShareUrl(@NonNull FollowLabelData followLabelData, String link) {
        StringBuilder sb = new StringBuilder();
        sb.append("author/");
        sb.append(followLabelData.id);
        sb.append(String.format("?lang=%s&country=%s", new Object[]{CountryManager.getLanguageCode(), CountryManager.getStoredCountry()}));
        sb.append(encodeShareSource(link));
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Converts the app's own web links into in-app deep links and returns the given uri unchanged
     * for anything else. Only the first matching prefix is rewritten.
     */
    public static Uri rewriteDeepLink(Uri uri, @NonNull String url) {
        if (url.startsWith(UrlConfig.baseUrl + "microblogs_detail")) {
            uri = Uri.parse(url.replace(UrlConfig.baseUrl + "microblogs_detail", "morebuzz://micro_blog_detail"));
        } else if (url.startsWith(UrlConfig.baseUrl + "video/")) {
            uri = Uri.parse(url.replace("?lang=", "&lang=").replace(UrlConfig.baseUrl + "video/", "morebuzz://news_video_detail?id="));
        } else if (url.startsWith(UrlConfig.baseUrl + "article/")) {
            uri = Uri.parse(url.replace("?lang=", "&lang=").replace(UrlConfig.baseUrl + "article/", "morebuzz://news_article_detail?id="));
        }
        return uri;
    }

    /**
     * Makes the status bar transparent, lays a black overlay of the given alpha over it, then
     * sizes view to the status bar height.
     */
    public static void applyTranslucentStatusBar(Activity activity, @IntRange(from = 0, to = 255) int alpha, View view) {
        setTransparentStatusBar(activity);
        addTranslucentStatusView(activity, alpha);
        if (view != null) {
            // Tag key -123 marks a view that has already been sized. It is set here and by
            // applyStatusBarHeight, so only the first call changes the height.
            Object tag = view.getTag(-123);
            if (tag != null && ((Boolean) tag).booleanValue()) {
                return;
            }
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.height = getStatusBarHeight(activity);
            view.setLayoutParams(marginLayoutParams);
            view.setTag(-123, Boolean.valueOf(true));
        }
    }

    /**
     * Adds a status-bar-high black view with alpha to the view with the fixed platform id. An
     * existing view with that id is shown again and recoloured, so repeated calls keep one
     * overlay.
     */
    public static void addTranslucentStatusView(Activity activity, @IntRange(from = 0, to = 255) int alpha) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(16908290);
        View findViewById = viewGroup.findViewById(R.id.statusbarutil_translucent_view);
        if (findViewById != null) {
            if (findViewById.getVisibility() == View.GONE) {
                findViewById.setVisibility(View.VISIBLE);
            }
            findViewById.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            View view = new View(activity);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, getStatusBarHeight(activity)));
            view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            view.setId(R.id.statusbarutil_translucent_view);
            viewGroup.addView(view);
        }
    }

    /**
     * Darkens color by alpha/255 and makes it opaque. Alpha 0 returns color untouched, including
     * its own alpha. For example 0xFF808080 with alpha 51 gives factor 0.8, 128 × 0.8 = 102.4,
     * rounded to 102 (0x66), so 0xFF666666.
     */
    public static int blendColorAlpha(@ColorInt int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float factor = 1.0f - (((float) alpha) / 255.0f);
        double red = (color >> 16 & 0xff) * factor;
        double green = (color >> 8 & 0xff) * factor;
        double blue = (color & 0xff) * factor;
        // Each channel is rounded by adding 0.5 and truncating, then packed with a fixed 0xff
        // alpha.
        return (int) (blue + 0.5) | ((int) (red + 0.5) << 16 | 0xff000000 | (int) (green + 0.5) << 8);
    }

    /**
     * Sets the view's height to the status bar height and marks it with tag -123, so
     * applyTranslucentStatusBar will leave its height alone afterwards.
     */
    public static void applyStatusBarHeight(Activity activity, View view) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.height = getStatusBarHeight(activity);
        view.setLayoutParams(marginLayoutParams);
        view.setTag(-123, Boolean.valueOf(true));
    }
}
