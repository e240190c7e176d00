/*
 * Static helpers that keep the chat message and conversation tables in step with sends, resends
 * and image uploads, build the shared OkHttp client, format sizes and speeds, encrypt small
 * payloads and files with AES-CBC, set launcher badges through per-brand channels, and fetch and
 * broadcast content for an ongoing notification. In the chat path, sendImages copies and
 * compresses pictures, insertMessage stores the row and a placeholder id, uploadChatImage or
 * sendMessage do the network work, and saveMessage and updateConversation keep each conversation's
 * last message current. The shared mutable state is the lazily built httpClient, the maxBandwidth
 * peak, and badge and show-limit counters kept in shared preferences. The keep-alive and hot-list
 * fetches hand their results on through package-limited broadcasts or an observer rather than
 * return values.
 */
package app.helper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.core.app.NotificationCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.account.AccountHelper;
import app.analytics.Analytics;
import app.base.BaseApplication;
import app.chat.db.ChatDao;
import app.chat.db.ChatDaoImpl;
import app.chat.db.ChatMessageDaoImpl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;
import app.chat.send.ChatImageUploadObserver;
import app.chat.send.FileCompleteAdapter;
import app.chat.send.FileCompleteListener;
import app.chat.send.MessageSendObserver;
import app.chat.send.ResendListener;
import app.chat.send.RetryUploadListener;
import app.chat.send.UploadListener;
import app.config.ChannelInfo;
import app.config.UrlConfig;
import app.config.remote.ConfigFileStore;
import app.country.CountryManager;
import app.crypto.CryptoParams;
import app.device.DeviceUtils;
import app.feed.item.ClickThroughLinkMovementMethod;
import app.feed.item.HashTagFollowCallback;
import app.feed.item.HashTagFollowWithSourceCallback;
import app.follow.FollowManager;
import app.installation.InstallationId;
import app.net.CookieStore;
import app.net.HttpDns;
import app.net.NetworkEventListener;
import app.network.ServiceFactory;
import app.net.TokenAuthenticator;
import app.net.cronet.QUICInterceptor;
import app.net.interceptor.CommonParamInterceptor;
import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.ResponseCheckInterceptor;
import app.net.interceptor.RetryInterceptor;
import app.net.interceptor.SignInterceptor;
import app.player.download.DownloadHelper;
import app.player.download.DownloadTracker;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.fetch.ConfigManager;
import app.rx.AppExecutors;
import app.rx.ClickableSpanBuilder;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;
import app.rx.Md5Util;
import app.rx.PreferenceStore;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.telephony.signal.TimeUtils;
import app.tracking.util.AdvertisingIdConnection;
import app.tracking.util.AdvertisingIdInfo;
import app.tracking.util.LogUtil;
import app.ui.custom.SizedRoundedTagSpan;
import app.util.BundleUtils;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.App;
import com.fentedex.news.chat.ChatActivity;
import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.db.ChatDatabase;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.news.player.download.MyDownloadService;
import com.transsnet.news.more.gh.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Holds only static members; the volatile client fields and the bandwidth peak are process-wide
 * state seen by every caller.
 */
public class AppUtils {
    /**
     * Built on the first getHttpClient call and reused afterwards; volatile so a client written by
     * one thread is seen fully built by others.
     */
    public static volatile OkHttpClient httpClient;
    public static volatile OkHttpClient backupHttpClient;
    /**
     * Highest download rate, in kilobytes per second, that updateBandwidth has seen since the
     * process started; it only grows.
     */
    public static int maxBandwidth;
    public static long sampleTime;

    /** A service registered with the plugin framework (UI bus, data collection ...), or null. */
    public static <T> T getService(Class<T> service) {
        return PluginUtils.getService(service);
    }

    /** The installation id this device was given (see InstallationId). */
    public static String getCachedId() {
        return InstallationId.getInstance().getInstallationId();
    }

    public static void checkState(boolean expression) {
        // Throws without a message, so the stack trace is the only clue to which check failed.
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // A fragment counts as alive only when it is added, not detached, and its host activity
        // exists and is not finishing; all four must hold.
        return fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing();
    }

    /** Sets the reply (true) or push (false) badge counter back to zero. */
    public static void resetBadgeCount(boolean reply) {
        SharedPrefsHelper.getBadgePrefs().edit().putInt(reply ? "badge_count_of_reply" : "badge_count_of_push", 0).apply();
    }

    public static RemoteConfig getRemoteConfig() {
        // Builds a new RemoteConfig wrapper on every call, but over the same ConfigManager and
        // ConfigFileStore singletons, so separate wrappers read through the same objects.
        return RemoteConfig.create(ConfigManager.getInstance(ConfigFileStore.getInstance()));
    }

    public static String encryptEvent(String eventData, byte[] password) {
        try {
            // A null key logs and yields null instead of throwing; any failure during encryption
            // also yields null, so callers can't tell the two cases apart from the result.
            if (password == null) {
                LogUtil.logger.error("encryptEventData password is null");
                return null;
            }
            // Encrypts the UTF-8 bytes with aesEncrypt, then Base64-encodes without line breaks so
            // the result stays on one line; decryptEvent reverses both steps. Example: a 5-byte
            // event pads to one 16-byte block, which encodes to 24 characters.
            return new String(Base64.encode(aesEncrypt(password, eventData), Base64.NO_WRAP));
        } catch (Exception exception) {
            LogUtil.logger.error(Log.getStackTraceString(exception));
            return null;
        }
    }

    public static void showKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than only showing it, so calling this
        // while the keyboard is already up can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void saveMessage(@NonNull ChatMessage chatMessage) {
        try {
            // A message with status 2 that still has no timestamp gets the current time, so it can
            // win the newer-than comparison in updateConversation.
            if (chatMessage.getStatus() == 2 && chatMessage.getTime() == 0L) {
                chatMessage.setTime(System.currentTimeMillis());
            }
            // Reaches into the Room-generated DAO's fields to run its update adapter inside an
            // explicit transaction; the cast needs chatMessageDao to return a ChatMessageDaoImpl.
            ChatMessageDaoImpl chatMessageDao = (ChatMessageDaoImpl) ChatDatabase.getInstance(BaseApplication.instance).chatMessageDao();
            // Room rejects a blocking transaction started from inside a suspending one; this check
            // throws early instead, and the catch below absorbs it.
            chatMessageDao.__db.assertNotSuspendingTransaction();
            chatMessageDao.__db.beginTransaction();
            try {
                chatMessageDao.__updateAdapterOfChatMessage.handle(chatMessage);
                chatMessageDao.__db.setTransactionSuccessful();
            } finally {
                // endTransaction in finally commits only if setTransactionSuccessful ran and
                // otherwise rolls back, so a failing handle leaves the row unchanged.
                chatMessageDao.__db.endTransaction();
            }
        } catch (Exception exception) {
            // a failed update must not stop the conversation refresh below
        }
        // Runs even after a failed update, so the conversation can take this message as its last
        // one although the message row itself was not written.
        updateConversation(chatMessage);
    }

    public static OkHttpClient getHttpClient() {
        // Built lazily; the HTTP cache lives in a retrofit folder under the app cache dir and its
        // size comes from calcCacheSize on that same directory.
        if (httpClient == null) {
            // Interceptors run in the order they are added, so each later one sees the request as
            // changed by those before it; TokenAuthenticator answers auth challenges, and timeouts
            // are 20 s to connect and 30 s for reads and writes.
            httpClient = new OkHttpClient.Builder().dns(HttpDns.instance)
                    .cache(new Cache(new File(BaseApplication.instance.getCacheDir(), "retrofit"),
                            calcCacheSize(BaseApplication.instance.getCacheDir())))
                    .followRedirects(true).connectTimeout(20L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS).authenticator(new TokenAuthenticator())
                    .cookieJar(new CookieStore()).eventListenerFactory(NetworkEventListener.factory)
                    .addInterceptor(new HeaderInterceptor()).addInterceptor(new CommonParamInterceptor())
                    .addInterceptor(new SignInterceptor()).addInterceptor(new ResponseCheckInterceptor())
                    .addInterceptor(new RetryInterceptor()).addInterceptor(new QUICInterceptor()).build();
        }
        return httpClient;
    }

    public static int getNotificationShowCount() {
        // The stored count is returned only when TimeUtils.isSameDate matches the stored timestamp
        // with now; otherwise 0 comes back without rewriting the stored values, so the reset
        // happens on read.
        if (TimeUtils.isSameDate(System.currentTimeMillis(),
                SharedPrefsHelper.getNewsPrefs().getLong("sp_key_notification_limit_show_time", 0L))) {
            return SharedPrefsHelper.getNewsPrefs().getInt("sp_key_notification_limit_show_count", 0);
        }
        return 0;
    }

    public static int getPopupShowCount() {
        // Same rule as getNotificationShowCount with the popup keys; a timestamp that was never
        // stored reads as 0 and so gives a count of 0 unless isSameDate matches it.
        if (TimeUtils.isSameDate(System.currentTimeMillis(),
                SharedPrefsHelper.getNewsPrefs().getLong("sp_key_popup_limit_show_time", 0L))) {
            return SharedPrefsHelper.getNewsPrefs().getInt("sp_key_popup_limit_show_count", 0);
        }
        return 0;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Null, empty or any non-digit input is invalid for every country, so a leading plus sign
        // or spaces make the number fail.
        boolean empty = TextUtils.isEmpty(phoneNumber);
        boolean valid = false;
        if (!empty && TextUtils.isDigitsOnly(phoneNumber)) {
            String countryCode = CountryManager.getCountryCode();
            // ke: any 10 digits pass, whatever the first digit; 9 or 11 digits fail.
            if ("ke".equals(countryCode)) {
                return phoneNumber.length() == 10 ? true : valid;
            }
            if ("ng".equals(countryCode)) {
                // ng: 10 digits without a leading 0 or 11 digits with one; e.g. 8012345678 and
                // 08012345678 pass, while 0801234567 fails.
                return phoneNumber.length() == 10 && !phoneNumber.startsWith("0")
                        || phoneNumber.length() == 11 && phoneNumber.startsWith("0") ? true : valid;
            }
            if ("gh".equals(countryCode)) {
                // gh: 9 digits without a leading 0 or 10 with one, the ng rule shifted down by one
                // digit.
                return phoneNumber.length() == 9 && !phoneNumber.startsWith("0")
                        || phoneNumber.length() == 10 && phoneNumber.startsWith("0") ? true : valid;
            }
            // Any other country code, including none: 6 to 19 digits pass, so 5 or 20 digits fail.
            if (phoneNumber.length() > 5 && phoneNumber.length() < 20) {
                valid = true;
            }
        }
        return valid;
    }

    public static boolean isNotificationOn() {
        // Defaults to on when the flag was never written; setNotificationOn writes the same key.
        return ((PreferenceStore) BaseApplication.getPreferences()).getBoolean("notification_on", true);
    }

    public static void resumeDownloads() {
        DownloadHelper helper = DownloadHelper.getInstance();
        helper.init();
        DownloadTracker tracker = helper.tracker;
        // Every tracked download not yet in the completed state gets a remove request through
        // MyDownloadService with foreground set to false; completed ones are left alone.
        for (Uri uri : tracker.downloads.keySet()) {
            Download downloadInfo = tracker.downloads.get(uri);
            if (downloadInfo != null && downloadInfo.state != Download.STATE_COMPLETED) {
                // A failure on one download is swallowed so the loop goes on to the next.
                try {
                    DownloadService.sendRemoveDownload(tracker.context, MyDownloadService.class, downloadInfo.request.id, false);
                } catch (Throwable e) {
                }
            }
        }
    }

    public static void updateBandwidth() {
        // Sampling is stopped first, then the current estimate is read.
        DeviceBandwidthSampler.getInstance().stopSampling();
        // The cast binds before the shift, so the kilobit rate is truncated to an int and then
        // divided by 8 into kilobytes; e.g. 803.9 kbps becomes 803, then 100.
        int currentBandwidth = (int) getDownloadSpeed() >> 3;
        // Only a higher reading replaces maxBandwidth, so the field keeps the peak.
        if (currentBandwidth > maxBandwidth) {
            maxBandwidth = currentBandwidth;
        }
    }

    public static void setNotificationOn(boolean on) {
        ((PreferenceStore) BaseApplication.getPreferences()).putBoolean("notification_on", on);
    }

    // Reads the advertising id straight from the Google Play services binder.
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The transact calls below are synchronous IPC that block while the remote service
        // answers, so the main thread is refused up front.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            // getPackageInfo throws when the named package is not installed; the catch rethrows it
            // unchanged, which ends the call before any bind.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception exception) {
            throw exception;
        }
        AdvertisingIdConnection connection = new AdvertisingIdConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A failed bind skips straight to the IOException at the end; no unbind is attempted
        // because nothing was bound.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // A null binder also falls through, after the finally unbinds, to the IOException
                // at the end.
                IBinder binder = connection.getBinder();
                if (binder != null) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    String id;
                    try {
                        // Each transaction starts with the interface token the remote side checks;
                        // the string in the reply to transaction 1 becomes the id.
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        binder.transact(1, data, reply, 0);
                        // readException rethrows any exception the remote side wrote into the
                        // reply before the payload is read.
                        reply.readException();
                        id = reply.readString();
                    } finally {
                        // Parcels come from a pool and go back in finally whether or not the call
                        // threw.
                        reply.recycle();
                        data.recycle();
                    }
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();
                    try {
                        data2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // Transaction 2 sends one int argument; its int answer is read off the
                        // reply but not kept, so only the id reaches AdvertisingIdInfo.
                        data2.writeInt(1);
                        binder.transact(2, data2, reply2, 0);
                        reply2.readException();
                        reply2.readInt();
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                    return new AdvertisingIdInfo(id);
                }
            } catch (Exception exception) {
                throw exception;
            } finally {
                // Unbinds on every exit from the try, including the return and rethrown
                // exceptions.
                context.unbindService(connection);
            }
        }
        throw new IOException("Google Play connection failed");
    }

    public static boolean hideKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns the input method manager's answer for the view's window token.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getBandwidthQuality() {
        Enum enum_ = ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
        // Returns the quality enum's name, or unknown when the manager returns null.
        return (enum_ != null) ? enum_.toString() : "unknown";
    }

    public static void preloadImage(String url) {
        // Loads into Glide's caches with no target; DiskCacheStrategy.ALL keeps both the source
        // and the decoded result on disk, so a later load of the same url can skip the network.
        Glide.with(BaseApplication.instance).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    public static boolean isBackgroundStartAllowed(Context context) {
        boolean allowed = false;
        int mode;
        try {
            // The op constant and checkOpNoThrow(int, int, String) are looked up by reflection; if
            // either is missing or the call fails, mode becomes -1.
            Class<?> clz = Class.forName(AppOpsManager.class.getName());
            Method method = clz.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int op = (Integer) clz.getDeclaredField("OP_BACKGROUND_START_ACTIVITY").get(Integer.class);
            // Binder.getCallingUid outside an incoming binder call returns this process's own uid,
            // so the check is for the app itself.
            mode = (Integer) method.invoke((AppOpsManager) context.getSystemService("appops"), op,
                    Binder.getCallingUid(), context.getPackageName());
        } catch (NoSuchFieldException noSuchFieldException) {
            noSuchFieldException.printStackTrace();
            mode = -1;
        } catch (Exception exception) {
            exception.printStackTrace();
            mode = -1;
        }
        // Only mode 0, AppOpsManager.MODE_ALLOWED, counts as allowed; the -1 from a failed lookup
        // and every other mode give false.
        return mode == 0 ? true : allowed;
    }

    public static void resendMessage(ChatMessage chatMessage) {
        // A null message or one without a recipient is dropped silently; otherwise all the work
        // runs on the shared executor, off the caller's thread.
        if (chatMessage != null && chatMessage.getToUserInfo() != null) {
            AppExecutors executors = AppExecutors.getInstance();
            Runnable runnable = () -> {
                // The message goes back to status 1 and is stored first: inserted if it never got
                // a local row, updated otherwise, and both paths also refresh its conversation.
                chatMessage.setStatus(1);
                if (chatMessage.getLocalId() == 0L) {
                    insertMessage(chatMessage);
                } else {
                    saveMessage(chatMessage);
                }
                // Type 2 is the type sendImages gives its picture messages; content starting with
                // http goes on to sendMessage below, while a local path must be uploaded first.
                if (chatMessage.getType() == 2) {
                    String content = chatMessage.getContent();
                    if (content != null && !content.startsWith("http")) {
                        // A local file that no longer exists can't be uploaded, so the message is
                        // set to status 2 and stored, and nothing is sent.
                        if (!BundleUtils.fileExists(content)) {
                            chatMessage.setStatus(2);
                            saveMessage(chatMessage);
                            return;
                        }
                        // The upload goes through uploadChatImage with a RetryUploadListener, and
                        // this path returns without calling sendMessage.
                        uploadChatImage(new File(content), chatMessage, new RetryUploadListener());
                        return;
                    }
                }
                // Messages of other types, and type 2 whose content already starts with http, are
                // sent with reporting on, so each resend also logs a chat_send event.
                sendMessage(chatMessage, true);
            };
            executors.executor.execute(runnable);
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static long getDirectorySize(File directory) {
        long l = 0L;
        try {
            File[] files = directory.listFiles();
            // listFiles returns null for a missing path or a plain file, so those count as 0
            // bytes.
            if (files == null) {
                return 0L;
            }
            for (File file : files) {
                // Sizes are summed depth-first; an exception part way returns the sum so far, and
                // a null directory throws inside the try and yields 0, which covers a null
                // external cache dir in getCacheSizeText.
                l += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return l;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getCacheSizeText(Context context) {
        long cacheSize = getDirectorySize(context.getCacheDir());
        // The external cache is added only while external storage is mounted; the byte total goes
        // to formatFileSize, e.g. 3 MiB internal plus 1.5 MiB external gives 4.50MB.
        return formatFileSize((double) ("mounted".equals(Environment.getExternalStorageState())
                ? cacheSize + getDirectorySize(context.getExternalCacheDir()) : cacheSize));
    }

    public static double getDownloadSpeed() {
        // Kilobits per second from the connection-class estimate; updateBandwidth and
        // getDownloadSpeedText both divide it by 8.
        return ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
    }

    public static boolean isValidEmail(String email) {
        // Matches against the platform email pattern; a null input throws from matcher rather than
        // returning false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        // Children are deleted first because a directory can only be removed once empty; the first
        // child that fails stops the walk and returns false, leaving the earlier deletions in
        // place.
        if (file.isDirectory() && file.list() != null) {
            String[] names = file.list();
            if (names == null) {
                return false;
            }
            for (String name : names) {
                if (!deleteRecursively(new File(file, name))) {
                    return false;
                }
            }
        }
        // Plain files, empty directories and directories whose children were all removed end here.
        return file.delete();
    }

    public static String getDownloadSpeedText() {
        // Kilobits become kilobytes with two decimals, e.g. 1000 kbps gives 125.00; String.format
        // uses the default locale, so some locales print a comma instead of a point.
        return String.format("%.2f", Double.valueOf(getDownloadSpeed() / 8.0));
    }

    public static String md5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(text.getBytes());
            byte[] hash = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : hash) {
                String hex;
                // Each byte is masked to 0..255 and left-padded to two hex digits, e.g. 0x0a gives
                // 0a, so a successful hash is always 32 lowercase characters.
                for (hex = Integer.toHexString(b & 0xFF); hex.length() < 2; hex = "0" + hex) {
                }
                stringBuilder.append(hex);
            }
            text = stringBuilder.toString();
        } catch (Exception exception) {
        }
        // On any failure the empty catch leaves text untouched, so the input comes back instead of
        // a hash.
        return text;
    }

    public static String getLauncherClassName(Context context) {
        // Empty string rather than null when the package has no launch intent; the badge branches
        // test the result with TextUtils.isEmpty.
        ComponentName componentName = getLaunchComponent(context);
        if (componentName == null) {
            return "";
        }
        return componentName.getClassName();
    }

    public static String getStoredKey(String name) {
        // Reads from a private preferences file; returns null when the name was never stored.
        return BaseApplication.getContext().getSharedPreferences("com.africanews.key", Context.MODE_PRIVATE).getString(name, null);
    }

    public static void updateConversation(@NonNull ChatMessage chatMessage) {
        // A message without a conversation user never touches the conversation table.
        if (chatMessage.getConversationUser() != null) {
            String userId = chatMessage.getConversationUser().getUserId();
            ChatDaoImpl chatDao = (ChatDaoImpl) ChatDatabase.getInstance(BaseApplication.instance).chatDao();
            // The conversation row is keyed by the other user's id, bound by hand to the single
            // placeholder, with null bound when the id is missing.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Conversation where conversationId=? limit 1",
                    1);
            if (userId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, userId);
            }
            chatDao.database.assertNotSuspendingTransaction();
            // No cancellation signal and no cursor copy; the cursor is closed and the pooled query
            // released in finally, on every exit.
            Cursor cursor = DBUtil.query(chatDao.database, query, false, null);
            Conversation conversation;
            try {
                // Looking up every column first makes a schema mismatch throw before any row is
                // read.
                int indexConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
                int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int indexAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                int indexUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");
                int indexLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_localId");
                int indexMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_messageId");
                int indexTime = CursorUtil.getColumnIndexOrThrow(cursor, "msg_time");
                int indexContent = CursorUtil.getColumnIndexOrThrow(cursor, "msg_content");
                int indexType = CursorUtil.getColumnIndexOrThrow(cursor, "msg_type");
                int indexStatus = CursorUtil.getColumnIndexOrThrow(cursor, "msg_status");
                int indexSendByMe = CursorUtil.getColumnIndexOrThrow(cursor, "msg_sendByMe");
                int indexFromUserId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_userId");
                int indexFromNickname = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_nickname");
                int indexFromAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_avatar");
                int indexToUserId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_userId");
                int indexToNickname = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_nickname");
                int indexToAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_avatar");
                // At most one row because of limit 1; an empty cursor means there is no
                // conversation yet and leads to the insert below.
                if (cursor.moveToFirst()) {
                    ChatMessage lastMessage;
                    // The last message is an embedded object stored in msg_ columns; when all of
                    // them are null it is read as null, as Room does for an empty embedded field.
                    if (cursor.isNull(indexLocalId) && cursor.isNull(indexMessageId)
                            && cursor.isNull(indexTime) && cursor.isNull(indexContent)
                            && cursor.isNull(indexType) && cursor.isNull(indexStatus)
                            && cursor.isNull(indexSendByMe) && cursor.isNull(indexFromUserId)
                            && cursor.isNull(indexFromNickname) && cursor.isNull(indexFromAvatar)
                            && cursor.isNull(indexToUserId) && cursor.isNull(indexToNickname)
                            && cursor.isNull(indexToAvatar)) {
                        lastMessage = null;
                    } else {
                        UserInfo fromUser;
                        // Sender and recipient are nested embeds inside the message and follow the
                        // same all-null rule.
                        if (cursor.isNull(indexFromUserId) && cursor.isNull(indexFromNickname)
                                && cursor.isNull(indexFromAvatar)) {
                            fromUser = null;
                        } else {
                            fromUser = new UserInfo();
                            fromUser.setUserId(cursor.getString(indexFromUserId));
                            fromUser.setNickname(cursor.getString(indexFromNickname));
                            fromUser.setAvatar(cursor.getString(indexFromAvatar));
                        }
                        UserInfo toUser;
                        if (cursor.isNull(indexToUserId) && cursor.isNull(indexToNickname)
                                && cursor.isNull(indexToAvatar)) {
                            toUser = null;
                        } else {
                            toUser = new UserInfo();
                            toUser.setUserId(cursor.getString(indexToUserId));
                            toUser.setNickname(cursor.getString(indexToNickname));
                            toUser.setAvatar(cursor.getString(indexToAvatar));
                        }
                        lastMessage = new ChatMessage();
                        lastMessage.setLocalId(cursor.getLong(indexLocalId));
                        lastMessage.setMessageId(cursor.getLong(indexMessageId));
                        lastMessage.setTime(cursor.getLong(indexTime));
                        lastMessage.setContent(cursor.getString(indexContent));
                        lastMessage.setType(cursor.getInt(indexType));
                        lastMessage.setStatus(cursor.getInt(indexStatus));
                        // sendByMe is stored as an integer; any nonzero value reads as true.
                        lastMessage.setSendByMe(cursor.getInt(indexSendByMe) != 0);
                        lastMessage.setUserInfo(fromUser);
                        lastMessage.setToUserInfo(toUser);
                    }
                    conversation = new Conversation();
                    conversation.setConversationId(cursor.getString(indexConversationId));
                    conversation.setName(cursor.getString(indexName));
                    conversation.setAvatar(cursor.getString(indexAvatar));
                    conversation.setUnreadCount(cursor.getInt(indexUnreadCount));
                    conversation.setMessage(lastMessage);
                } else {
                    conversation = null;
                }
            } finally {
                cursor.close();
                query.release();
            }
            if (conversation != null) {
                // Only a strictly newer message replaces the stored last message; equal times keep
                // the old one, and a conversation with no stored message is left as it is.
                // Example: stored time 1000 and new time 1500 update; 1500 against 1500 does not.
                if (conversation.getMessage() != null && conversation.getMessage().getTime() < chatMessage.getTime()) {
                    conversation.setMessage(chatMessage);
                    ChatDaoImpl updateDao = (ChatDaoImpl) ChatDatabase.getInstance(BaseApplication.instance).chatDao();
                    updateDao.database.assertNotSuspendingTransaction();
                    // The update runs in its own transaction, separate from the read above.
                    updateDao.database.beginTransaction();
                    try {
                        updateDao.updateAdapter.handle(conversation);
                        updateDao.database.setTransactionSuccessful();
                    } finally {
                        updateDao.database.endTransaction();
                    }
                }
            } else {
                ChatDao insertDao = ChatDatabase.getInstance(BaseApplication.instance).chatDao();
                // No row yet, so a new conversation is built from this message and inserted.
                Conversation newConversation = Conversation.createFromMessage(chatMessage);
                ((ChatDaoImpl) insertDao).insert(newConversation);
            }
        }
    }

    public static void updateBadge(Context context) {
        // DeviceUtils.isMiui picks setBadgeCount, otherwise setAppBadge; both get 0, so the badge
        // is cleared rather than set to a count.
        if (DeviceUtils.isMiui()) {
            setBadgeCount(0, context);
        } else {
            setAppBadge(0, context);
        }
    }

    public static boolean setBadgeCount(int count, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager nothing is attempted and false is returned.
        if (notificationManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification must name an existing channel; creating the badge
            // channel again with the same id does not add a second one.
            NotificationChannel notificationChannel = new NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = new NotificationCompat.Builder(context, "badge").setChannelId("badge").build();
        if (DeviceUtils.isMiui()) {
            try {
                // The count is set through reflection on an extraNotification field and its
                // setMessageCount method; any failure is only printed and true is still returned.
                Object object1 = notification.getClass().getDeclaredField("extraNotification").get(notification);
                object1.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(object1, count);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }

    public static byte[] aesEncrypt(byte[] key, String text) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        // AES in CBC mode with PKCS5 padding and the shared IV from CryptoParams; the key must be
        // 16, 24 or 32 bytes, or init throws before the try.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(CryptoParams.iv));
        try {
            // The output is the padded length: 5 bytes of text give 16 bytes, and exactly 16 give
            // 32 because a full padding block is added.
            return cipher.doFinal(text.getBytes("UTF-8"));
        } catch (Exception exception) {
            exception.printStackTrace();
            throw exception;
        }
    }

    public static void decrementBadge(boolean reply) {
        // Reads the chosen counter and writes it back one lower, never below 0: 3 becomes 2 and 0
        // stays 0. The write key is picked by the same flag, only with the ternary's branches
        // swapped.
        int i = SharedPrefsHelper.getBadgePrefs().getInt(reply ? "badge_count_of_reply" : "badge_count_of_push", 0);
        SharedPrefsHelper.getBadgePrefs().edit()
                .putInt(!reply ? "badge_count_of_push" : "badge_count_of_reply", i > 0 ? i - 1 : 0).apply();
    }

    public static byte[] aesDecrypt(byte[] key, byte[] data) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Must use the same key and IV as aesEncrypt; a wrong key usually surfaces as a padding
        // failure from doFinal, which is logged and rethrown.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(CryptoParams.iv));
        try {
            return cipher.doFinal(data);
        } catch (Exception exception) {
            LogUtil.logger.error(Log.getStackTraceString(exception));
            throw exception;
        }
    }

    public static int getBadgeCount() {
        // The total badge is the push count plus the reply count, each 0 when unset.
        int i = SharedPrefsHelper.getBadgePrefs().getInt("badge_count_of_push", 0);
        return SharedPrefsHelper.getBadgePrefs().getInt("badge_count_of_reply", 0) + i;
    }

    public static final float dpToPx(float dp) {
        // Uses the system resources' display metrics instead of a context, so no app resources are
        // consulted.
        Resources resources = Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    @Nullable
    public static String getJsonString(@NonNull JsonObject json, @NonNull String key) {
        JsonElement element = json.get(key);
        // Objects, arrays and JSON null are not primitives and give null; numbers and booleans
        // come back in string form, e.g. the number 12 gives the string 12.
        if (element != null && element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return null;
    }

    public static void writeEncryptedFile(File file, String text, byte[] key) throws Exception {
        FileOutputStream fileOutputStream = null;
        try {
            // Encryption runs before the file is opened, so a failure here leaves any existing
            // file untouched.
            byte[] encrypted = aesEncrypt(key, text);
            if (encrypted == null || encrypted.length == 0) {
                throw new Exception("encode failed p = " + Base64.encodeToString(key, Base64.NO_WRAP) + ", m = " + text.length());
            }
            // A missing file is created first; in both branches FileOutputStream truncates, so old
            // contents are replaced, not appended to.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    throw new IOException("createNewFile failed");
                }
                fileOutputStream = new FileOutputStream(file);
            } else {
                fileOutputStream = new FileOutputStream(file);
            }
            fileOutputStream.write(encrypted);
            fileOutputStream.flush();
        } catch (Exception exception) {
            LogUtil.logger.error(Log.getStackTraceString(exception));
            throw exception;
        } finally {
            // Close errors are swallowed so they can't replace an exception already being
            // rethrown.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException iOException) {
                }
            }
        }
    }

    public static long insertMessage(@NonNull ChatMessage chatMessage) {
        // Runs the generated insertion adapter in its own transaction; insertAndReturnId gives the
        // new row id.
        ChatMessageDaoImpl chatMessageDao = (ChatMessageDaoImpl) ChatDatabase.getInstance(BaseApplication.instance).chatMessageDao();
        chatMessageDao.__db.assertNotSuspendingTransaction();
        chatMessageDao.__db.beginTransaction();
        long l;
        try {
            l = chatMessageDao.__insertionAdapterOfChatMessage.insertAndReturnId(chatMessage);
            chatMessageDao.__db.setTransactionSuccessful();
        } finally {
            chatMessageDao.__db.endTransaction();
        }
        // The row id becomes the local id, so later saves through saveMessage address the same
        // row.
        chatMessage.setLocalId(l);
        if (chatMessage.getMessageId() == 0L) {
            // messages not yet known to the server get a negative placeholder id
            chatMessage.setMessageId(-l);
            // saveMessage writes the placeholder back to the row and then updates the
            // conversation; e.g. row 42 gets message id -42.
            saveMessage(chatMessage);
        } else {
            // A message that already has a server id skips the second write; either branch reaches
            // updateConversation exactly once.
            updateConversation(chatMessage);
        }
        return l;
    }

    public static int dpToPxForContext(Context context, int dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 5 dp at density 2.75 is
        // 13.75, giving 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static List<View> getChildViewsWithId(View root) {
        // Breadth-first over nested ViewGroups using a queue; a root that isn't a ViewGroup,
        // including null, yields an empty list.
        ArrayList<View> views = new ArrayList<>();
        if (root != null && root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add(viewGroup);
            while (!queue.isEmpty()) {
                ViewGroup group = queue.removeFirst();
                for (int i = 0; i < group.getChildCount(); i++) {
                    View view = group.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        // Groups are queued for their own children but are also collected below
                        // when they have an id.
                        queue.addLast((ViewGroup) group.getChildAt(i));
                    }
                    // -1 is View.NO_ID, so only views with an assigned id are collected; the root
                    // itself is never added.
                    if (view.getId() != -1) {
                        views.add(view);
                    }
                }
            }
        }
        return views;
    }

    public static long calcCacheSize(File directory) {
        // 5 MiB is kept when StatFs rejects the path.
        long size = 5242880L;
        try {
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            // Two percent of the volume (total blocks times block size over 50), clamped to 5 to
            // 50 MiB: a 32 GiB volume gives about 655 MiB, cut to 50 MiB, and a 100 MiB volume
            // gives 2 MiB, raised to 5 MiB. The long cast before the product avoids int overflow
            // on large volumes.
            size = (long) statFs.getBlockCount() * statFs.getBlockSize() / 50L;
        } catch (IllegalArgumentException illegalArgumentException) {
        }
        return Math.max(Math.min(size, 52428800L), 5242880L);
    }

    public static ComponentName getLaunchComponent(Context context) {
        // getLaunchIntentForPackage returns null when the app has no launcher activity, which
        // gives a null component.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            return intent.getComponent();
        }
        return null;
    }

    public static Uri createMediaUri(Context context, String displayName, boolean video) {
        Uri uri;
        // From Android Q a MediaStore row is inserted and its content Uri returned, or null if the
        // insert fails; the collection is external while storage is mounted, otherwise internal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String str = Environment.getExternalStorageState();
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() * 1000L));
            contentValues.put("date_modified", Long.valueOf(System.currentTimeMillis() * 1000L));
            contentValues.put("_display_name", displayName);
            // The mime type is a wildcard for the whole kind, video or image.
            contentValues.put("mime_type", video ? "video/*" : "image/*");
            uri = str.equals("mounted")
                    ? contentResolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    : contentResolver.insert(video ? MediaStore.Video.Media.INTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        } else {
            // Before Q the Uri only points at a file in the public Movies or Pictures folder; the
            // folder is created if needed, but the file itself is not.
            File file1 = Environment.getExternalStoragePublicDirectory(video
                    ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            if (!file1.exists()) {
                file1.mkdir();
            }
            uri = Uri.fromFile(new File(file1, displayName));
        }
        return uri;
    }

    @Nullable
    public static int getJsonInt(@NonNull JsonObject json, @NonNull String key, int defaultValue) {
        // A missing key or non-primitive gives the default; a non-numeric string or a boolean
        // makes getAsInt throw NumberFormatException, also giving the default, and decimals are
        // truncated, e.g. the number 3.7 gives 3.
        JsonElement element = json.get(key);
        if (element != null && element.isJsonPrimitive()) {
            try {
                return element.getAsInt();
            } catch (NumberFormatException numberFormatException) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static void openArticle(Activity activity, ListArticle article) {
        if (article == null) {
            return;
        }
        // Routing by type: 0 to 3, 7 and 11 open NewsDetailActivity; 6 opens the first video; 15,
        // 16, 150, 7000 and 7002 open the microblog detail; 6000 opens the vote; 9 and 10 open the
        // podcast; any other type does nothing.
        int i = article.getType();
        if (i != 0 && i != 1 && i != 2 && i != 3) {
            if (i == 6) {
                List<ListVideo> videos = article.videos;
                // A type-6 article without videos does nothing rather than falling back to the
                // detail page.
                if (videos != null && videos.size() > 0) {
                    RelatedVideoActivity.launchById(activity, article.videos.get(0).id, null);
                }
                return;
            }
            // Type 7 skips this whole block and reaches the news detail intent below.
            if (i != 7) {
                if (i == 15 || i == 16 || i == 150) {
                    MicroBlogDetailActivity.startByArticleId(activity, "", article.getId(), false, false);
                    return;
                }
                if (i == 6000) {
                    VoteDetailActivity.start(activity, article.voteVO.getId(), false);
                    return;
                }
                if (i == 7000 || i == 7002) {
                    MicroBlogDetailActivity.startByArticleId(activity, "", article.getId(), false, false);
                    return;
                }
                switch (i) {
                    case 9:
                    case 10:
                        PodcastDetailActivity.start(activity, article.id);
                        return;
                    case 11:
                        // Type 11 breaks out of the switch and so also reaches the news detail
                        // intent.
                        break;
                    default:
                        return;
                }
            }
        }
        // The whole article goes into the intent with its id and like count, so ListArticle has to
        // stay Parcelable or Serializable for putExtra to accept it.
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("key_news_id", article.id);
        intent.putExtra("key_like_number", article.likeNum);
        intent.putExtra("article", article);
        activity.startActivity(intent);
    }

    /**
     * A ListArticle made to carry a video, vote or audio item (for a repost or share) takes that
     * item's id, topic, publisher and counts, so it stands for the item.
     */
    public static void prepareArticle(ListArticle article) {
        // Picks the first video, else the vote, else the audio item; an article with none of these
        // is left unchanged.
        ICircle item = article.videos != null && !article.videos.isEmpty() ? article.videos.get(0)
                : article.voteVO != null ? article.voteVO : article.audioVO;
        if (item == null) {
            return;
        }
        article.id = item.getId();
        article.topicId = item.getTopicId();
        article.publisher = item.getArticleSource();
        article.like = item.getLike();
        article.likeNum = item.getLikeNum();
        article.commentNum = item.getCommentNum();
        article.shareNum = item.getShareNum();
        article.repostNum = item.getRepostNum();
    }

    public static File copyUriToFile(Context context, Uri uri) throws IOException {
        // Copies land in a chat_image folder under the external app files dir while storage is
        // mounted, else under internal files; null comes back if the folder can't be made.
        File file = new File("mounted".equals(Environment.getExternalStorageState())
                ? BaseApplication.instance.getExternalFilesDir(null) : BaseApplication.instance.getFilesDir(), "chat_image");
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        String str2 = null;
        // For content Uris the provider's display name is preferred; any query error falls back to
        // the path below.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        str2 = cursor.getString(cursor.getColumnIndex("_display_name"));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    str2 = null;
                } finally {
                    cursor.close();
                }
            }
        }
        // Otherwise the name is the last segment of the Uri path, e.g. /a/b/photo.png gives
        // photo.png.
        if (str2 == null) {
            str2 = uri.getPath();
            if (str2 != null) {
                int i = str2.lastIndexOf(File.separator);
                if (i != -1) {
                    str2 = str2.substring(i + 1);
                }
            }
        }
        if (str2 != null) {
            // keep only the last path segment so the copy stays inside the target directory
            str2 = new File(str2).getName();
        }
        // No usable name means no copy.
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream != null) {
            // The name is split at its last dot, e.g. photo.large.png gives photo.large and .png,
            // which become the temp file's prefix and suffix; the appended millisecond time keeps
            // the prefix above the three characters createTempFile requires.
            int i = str2.lastIndexOf(".");
            String str1;
            String str4;
            if (i != -1) {
                str1 = str2.substring(0, i);
                str4 = str2.substring(i);
            } else {
                str4 = "";
                str1 = str2;
            }
            String[] arrayOfString = new String[] {str1, str4};
            // The temp file is made in the default temp directory; if it differs from the target,
            // an existing target is deleted and the temp file renamed onto it, and the stream
            // below opens the target either way.
            File file1 = File.createTempFile(arrayOfString[0] + System.currentTimeMillis(), arrayOfString[1]);
            String str5 = file.getAbsolutePath();
            File file2 = new File(str5, str2);
            if (!file2.equals(file1)) {
                if (file2.exists()) {
                    file2.delete();
                }
                file1.renameTo(file2);
            }
            // Copies in 4 KiB chunks until read returns -1, then closes both streams.
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            byte[] arrayOfByte = new byte[4096];
            while (true) {
                int read = inputStream.read(arrayOfByte);
                if (-1 == read) {
                    break;
                }
                fileOutputStream.write(arrayOfByte, 0, read);
            }
            inputStream.close();
            fileOutputStream.close();
            // GIFs are kept as copied; other images are decoded, downsampled and rewritten as JPEG
            // at quality 80 over the same file, whatever their original format.
            if (!str2.toLowerCase().endsWith(".gif")) {
                String path = file2.getAbsolutePath();
                Bitmap bitmap;
                if (!TextUtils.isEmpty(path) && BundleUtils.fileExists(path)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the bounds, so no pixel memory is allocated yet.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int j = options.outWidth;
                    int k = options.outHeight;
                    // The sample size is the larger of the width/720 and height/1080 ratios, at
                    // least 1: a 3000x4000 image gives max(4, 3) = 4, so about 750x1000 is
                    // decoded.
                    options.inSampleSize = Math.max(1, Math.max(j / 720, k / 1080));
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, options);
                } else {
                    bitmap = null;
                }
                // If decoding fails the copied bytes stay as they are; a write failure is only
                // printed.
                if (bitmap != null) {
                    try {
                        FileOutputStream fileOutputStream1 = new FileOutputStream(file2);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream1);
                        fileOutputStream1.flush();
                        fileOutputStream1.close();
                        bitmap.recycle();
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
            }
            return file2;
        }
        return null;
    }

    public static CharSequence buildSubtitleSpan(ListArticle listArticle, CharSequence title) {
        String subTitle = listArticle.getSubTitle();
        // A null or empty subtitle returns the title object itself.
        if (TextUtils.isEmpty(subTitle)) {
            return title;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int tagBackground = Color.parseColor("#ffeff1");
        int tagPadding = dpToPxForContext(App.getContext(), 4);
        int tagColor = Color.parseColor("#ff3a4f");
        int tagTextSize = spToPx(BaseApplication.instance, 10.0F);
        // The tag span covers only the subtitle; after the fields are set its padding is 4 dp
        // vertically and 5 dp horizontally, with 10 sp text.
        SizedRoundedTagSpan sizedRoundedTagSpan = new SizedRoundedTagSpan(tagBackground, tagPadding, tagColor, tagTextSize);
        sizedRoundedTagSpan.paddingY = dpToPxForContext(BaseApplication.instance, 4);
        sizedRoundedTagSpan.paddingX = dpToPxForContext(BaseApplication.instance, 5);
        SpannableString spannableString = new SpannableString(subTitle);
        spannableString.setSpan(sizedRoundedTagSpan, 0, subTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A plain space separates the tag from the title; appending a Spanned title keeps its own
        // spans.
        spannableStringBuilder.append(spannableString).append(" ").append(title);
        return spannableStringBuilder;
    }

    @NonNull
    public static Map<String, String> parseQueryParams(Uri uri) {
        // A null Uri gives an immutable empty map; otherwise the returned map is a mutable
        // HashMap.
        if (uri == null) {
            return Collections.emptyMap();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String encodedQuery = uri.getEncodedQuery();
        Set<String> names;
        if (encodedQuery == null) {
            names = Collections.emptySet();
        } else {
            // Names are split out of the encoded query by hand: each pair runs to the next
            // ampersand, its name to the first equals sign inside it, and each name is
            // URL-decoded; the LinkedHashSet drops repeats.
            LinkedHashSet<String> nameSet = new LinkedHashSet<>();
            int start = 0;
            do {
                int end = encodedQuery.indexOf('&', start);
                if (end == -1) {
                    end = encodedQuery.length();
                }
                int separator = encodedQuery.indexOf('=', start);
                // An equals sign past the pair's end, or none, makes the whole pair a name without
                // a value, e.g. flag in a=1&flag.
                if (separator > end || separator == -1) {
                    separator = end;
                }
                String name = encodedQuery.substring(start, separator);
                try {
                    nameSet.add(URLDecoder.decode(name, "UTF-8"));
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    unsupportedEncodingException.printStackTrace();
                }
                start = end + 1;
            } while (start < encodedQuery.length());
            names = Collections.unmodifiableSet(nameSet);
        }
        for (String str : names) {
            // getQueryParameter decodes the value and returns only the first one for a repeated
            // name, so a=1&a=2 maps a to 1.
            hashMap.put(str, uri.getQueryParameter(str));
        }
        return hashMap;
    }

    public static String readDecryptedFile(File file, byte[] key) throws Exception {
        // A missing path or a directory gives an empty string rather than an exception.
        if (file.exists() && file.isFile()) {
            FileInputStream fileInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byteArrayOutputStream = new ByteArrayOutputStream();
                // The whole file is read into memory in 1 KiB chunks before decrypting.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] arrayOfByte1 = byteArrayOutputStream.toByteArray();
                // An empty file is returned as an empty string without decryption, since zero
                // bytes are not valid CBC ciphertext.
                if (arrayOfByte1.length == 0) {
                    return "";
                }
                // Decoded with the platform default charset, which is UTF-8 on Android, matching
                // the UTF-8 bytes aesEncrypt encrypts.
                return new String(aesDecrypt(key, arrayOfByte1));
            } catch (Exception exception) {
                LogUtil.logger.error(Log.getStackTraceString(exception));
                throw exception;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException iOException) {
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException iOException) {
                    }
                }
            }
        }
        return "";
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the same sp gives more pixels with
        // larger system text; adding 0.5 rounds to the nearest pixel.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public static CharSequence linkifyHashTags(Context context, TextView textView, CharSequence text, List<HashTag> hashTags, String section, String title, String source, String channel) {
        // Without a tag list the text comes back unchanged and no movement method is set.
        if (hashTags == null) {
            return text;
        }
        ClickableSpanBuilder p = new ClickableSpanBuilder(text);
        for (HashTag hashTag : hashTags) {
            String str = hashTag.getColor();
            // Tags without their own colour use a fixed default; a malformed colour string makes
            // Color.parseColor throw IllegalArgumentException.
            if (str == null) {
                str = "#493de8";
            }
            int i = Color.parseColor(str);
            // Each tag becomes a clickable span from its start offset over its length, in its
            // colour, with a HashTagFollowCallback carrying the section, title, source and
            // channel.
            p.setClickSpan(hashTag.getStart(), hashTag.getLength(), i,
                    new HashTagFollowCallback(source, channel, title, section, hashTag, context));
        }
        if (hashTags.size() > 0) {
            // The movement method is a lazily created shared instance, set only when at least one
            // tag exists, so text without tags keeps its default handling.
            if (ClickThroughLinkMovementMethod.instance == null) {
                ClickThroughLinkMovementMethod.instance = new ClickThroughLinkMovementMethod();
            }
            textView.setMovementMethod(ClickThroughLinkMovementMethod.instance);
        }
        return p;
    }

    public static void handleInstallReferrer(ReferrerDetails referrerDetails) {
        // An empty referrer does nothing, not even a report.
        String str = referrerDetails.getInstallReferrer();
        if (!TextUtils.isEmpty(str)) {
            String source = null;
            String link = null;
            try {
                // The referrer string is treated as a query by appending it to baseUrl/share?, so
                // parseQueryParams can split it.
                Map<String, String> map = parseQueryParams(Uri.parse(UrlConfig.baseUrl + "/share?" + str));
                String rawLink = map.get("link");
                if (!TextUtils.isEmpty(rawLink)) {
                    // getQueryParameter already decoded the value once; URLDecoder decodes again,
                    // so a link encoded twice comes out plain.
                    link = URLDecoder.decode(rawLink, "UTF-8");
                    if (!TextUtils.isEmpty(link)) {
                        final String finalLink = link;
                        // The router opens the link on the main thread after 100 ms; finalLink
                        // exists because the lambda needs an effectively final copy.
                        HandlerUtils.postMainDelayed(() -> {
                            UIRouter router = getService(UIBusService.class);
                            if (router != null) {
                                router.openUri(finalLink, null);
                            }
                        }, 100L);
                    }
                }
                source = map.get("transsnet_source");
                if (source != null) {
                    // The source becomes the channel in both Sprite and ChannelInfo.
                    Sprite.getInstance().setChannel(source);
                    ChannelInfo.setChannel(source);
                }
                // The flag is cleared only when parsing reached this point; an earlier exception
                // leaves it as it was.
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("get_refer_enabled", false).apply();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The report goes out even after a parse failure, with source and link possibly null;
            // the click and install-begin times are the seconds values from the referrer details.
            Report.Builder builder = new Report.Builder();
            builder.refer = "receiver_refer";
            builder.actionParam = source;
            builder.itemId = link;
            builder.progress = String.valueOf(referrerDetails.getReferrerClickTimestampSeconds());
            builder.channelId = referrerDetails.getGooglePlayInstantParam() ? "1" : "0";
            builder.intervalTime = referrerDetails.getInstallBeginTimestampSeconds();
            Analytics.reportOrQueue(builder.build());
        }
    }

    public static String formatFileSize(double bytes) {
        // Each step divides by 1024 and the first value under 1 picks the previous unit, rounded
        // half up to two places: 500 bytes give 0K, 1536 give 1.50KB, and 3 GiB gives 3.00GB.
        double d1 = bytes / 1024.0;
        if (d1 < 1.0) {
            return "0K";
        }
        double d2 = d1 / 1024.0;
        if (d2 < 1.0) {
            // Double.toString before BigDecimal keeps the short decimal form, so rounding acts on
            // the printed value rather than the full binary expansion.
            return new BigDecimal(Double.toString(d1)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double d3 = d2 / 1024.0;
        if (d3 < 1.0) {
            return new BigDecimal(Double.toString(d2)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double d4 = d3 / 1024.0;
        if (d4 < 1.0) {
            return new BigDecimal(Double.toString(d3)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // The TB case builds the BigDecimal from the double directly, and any size of 1024 TB or
        // more still prints in TB.
        return new BigDecimal(d4).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public static boolean setAppBadge(int count, Context context) {
        boolean bool1 = false;
        // A negative count or null context gives false without trying any channel. Brand checks
        // run in order on the lowercased manufacturer; the first brand group can fall through to
        // the rest, while each later matching branch returns its own result.
        if (count >= 0 && context != null) {
            String str1 = DeviceUtils.getManufacturer().toLowerCase();
            if (str1.contains("infinix") || str1.contains("tecno") || str1.contains("itel")) {
                // The first brand group sends package, launcher class and count to an unread
                // provider chosen by which home app resolves HOME; a home package matching none of
                // the three leaves handled false.
                Bundle bundle = new Bundle();
                boolean handled;
                try {
                    bundle.putString("package", context.getPackageName());
                    bundle.putString("class", getLauncherClassName(context));
                    bundle.putInt("badgenumber", count);
                    Intent intent1 = new Intent("android.intent.action.MAIN");
                    intent1.addCategory("android.intent.category.HOME");
                    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent1, 65536);
                    String str13;
                    if (resolveInfo == null) {
                        str13 = null;
                    } else {
                        str13 = resolveInfo.activityInfo.packageName;
                    }
                    if (str13 != null && str13.length() != 0) {
                        if (str13.contains("com.transsion.XOSLauncher")) {
                            context.getContentResolver()
                                    .call(Uri.parse("content://com.transsion.XOSLauncher.unreadprovider"),
                                    "change_badge", null, bundle);
                            handled = true;
                        } else if (str13.contains("com.transsion.hilauncher")) {
                            context.getContentResolver()
                                    .call(Uri.parse("content://com.transsion.hilauncher.unreadprovider"),
                                    "change_badge", null, bundle);
                            handled = true;
                        } else if (!str13.contains("com.transsion.itel.launcher")) {
                            handled = false;
                        } else {
                            context.getContentResolver()
                                    .call(Uri.parse("content://com.transsion.itel.launcher.unreadprovider"),
                                    "change_badge", null, bundle);
                            handled = true;
                        }
                    } else {
                        handled = false;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    handled = false;
                }
                // Only a successful provider call returns here; otherwise the later brand checks
                // and finally the generic broadcast are tried.
                if (handled) {
                    return true;
                }
            }
            String str5 = DeviceUtils.getManufacturer().toLowerCase();
            // This branch needs a launcher class name and returns true once the provider call
            // doesn't throw.
            if (str5.contains("honor") || str5.contains("huawei")) {
                try {
                    String str7 = getLauncherClassName(context);
                    if (!TextUtils.isEmpty(str7)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("package", context.getPackageName());
                        bundle.putString("class", str7);
                        bundle.putInt("badgenumber", count);
                        context.getContentResolver()
                                .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                                "change_badge", null, bundle);
                        bool1 = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return bool1;
            }
            // Two broadcasts, one with the flattened component and one with the package name; true
            // once both are sent.
            if (DeviceUtils.getManufacturer().toLowerCase().contains("htc")) {
                try {
                    ComponentName componentName = getLaunchComponent(context);
                    if (componentName != null) {
                        Intent intent1 = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
                        intent1.putExtra("com.htc.launcher.extra.COMPONENT", componentName.flattenToShortString());
                        intent1.putExtra("com.htc.launcher.extra.COUNT", count);
                        context.sendBroadcast(intent1);
                        Intent intent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
                        intent.putExtra("packagename", componentName.getPackageName());
                        intent.putExtra("count", count);
                        context.sendBroadcast(intent);
                        bool1 = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return bool1;
            }
            // Needs the launcher class name; the extra intent flag is added only from Android O.
            if (DeviceUtils.getManufacturer().toLowerCase().contains("vivo")) {
                try {
                    String str3 = getLauncherClassName(context);
                    if (!TextUtils.isEmpty(str3)) {
                        Intent intent1 = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                        intent1.putExtra("packageName", context.getPackageName());
                        intent1.putExtra("className", str3);
                        intent1.putExtra("notificationNum", count);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent1.addFlags(16777216);
                        }
                        context.sendBroadcast(intent1);
                        bool1 = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return bool1;
            }
            // The provider call is tried first; if it throws, a broadcast is sent when a receiver
            // exists, else the provider is called again without the string argument. True unless
            // both attempts throw.
            if (DeviceUtils.getManufacturer().toLowerCase().contains("oppo")) {
                boolean called;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("app_badge_count", count);
                    context.getContentResolver()
                            .call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount",
                            String.valueOf(count), bundle);
                    called = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    called = false;
                }
                if (!called) {
                    boolean sent;
                    try {
                        Intent intent = new Intent("com.oppo.unsettledevent");
                        intent.putExtra("packageName", context.getPackageName());
                        intent.putExtra("number", count);
                        intent.putExtra("upgradeNumber", count);
                        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
                        if (list != null && list.size() > 0) {
                            context.sendBroadcast(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("app_badge_count", count);
                            context.getContentResolver()
                                    .call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null,
                                    bundle);
                        }
                        sent = true;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        sent = false;
                    }
                    if (!sent) {
                        return bool1;
                    }
                }
                return true;
            }
            if (DeviceUtils.getManufacturer().toLowerCase().contains("lenovo")) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("app_shortcut_custom_id", new ArrayList<>());
                    bundle.putInt("app_badge_count", count);
                    Uri uri = Uri.parse("content://com.android.badge/badge");
                    // Counts as success only when the provider returns a non-null Bundle.
                    if (context.getContentResolver().call(uri, "setAppBadgeCount", null, bundle) != null) {
                        bool1 = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return bool1;
            }
            // That brand always returns false without trying anything.
            if (DeviceUtils.getManufacturer().toLowerCase().contains("sony")) {
                return false;
            }
            // Remaining devices, including first-group ones the providers didn't handle, get the
            // generic badge broadcast, which needs the launcher class name; true once it is sent,
            // whether or not any launcher listens.
            try {
                String str4 = getLauncherClassName(context);
                if (!TextUtils.isEmpty(str4)) {
                    Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                    intent.putExtra("badge_count", count);
                    intent.putExtra("badge_count_package_name", context.getPackageName());
                    intent.putExtra("badge_count_class_name", str4);
                    context.sendBroadcast(intent);
                    bool1 = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return bool1;
    }

    public static void sendMessage(@NonNull ChatMessage chatMessage, boolean bool) {
        // No recipient means nothing is sent and MessageSendObserver is never subscribed.
        if (chatMessage.getToUserInfo() == null) {
            return;
        }
        // The body carries only recipient id, content and type; local id, time and status are not
        // sent.
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("toUserId", chatMessage.getToUserInfo().getUserId());
        jsonBody.addProperty("content", chatMessage.getContent());
        jsonBody.addProperty("type", Integer.valueOf(chatMessage.getType()));
        // The flag only controls the chat_send report; the request goes out either way.
        if (bool) {
            Report.Builder builder = new Report.Builder();
            builder.action = "chat_send";
            builder.actionParam = chatMessage.actionParam();
            Analytics.reportOrQueue(builder.build());
        }
        // The request runs on the io scheduler, result codes are checked on the main thread so
        // dialogs can be shown, then the stream moves back to io for MessageSendObserver.
        ServiceFactory.create(ApiService.class).sendMessage(jsonBody.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> {
            // 427 and 429 get a dialog with follow and cancel buttons, 428 one with only an OK
            // button, and other codes show nothing here; the server's resultDesc is shown when
            // present, else a string resource.
            switch (response.result) {
                case 427:
                case 429:
                    showFollowDialog(TextUtils.isEmpty(response.resultDesc)
                            ? BaseApplication.instance.getString(R.string.send_failed_reason_not_following)
                            : response.resultDesc, chatMessage, R.string.follow, (dialogInterface, which) -> {
                        // The follow click toggles a user follow built from the recipient, marked
                        // as not yet followed, and dismisses the dialog; nothing happens if no
                        // activity is in front or the recipient was cleared.
                        if (ForegroundTracker.get(BaseApplication.instance).getForegroundActivity() != null
                                && chatMessage.getToUserInfo() != null) {
                            FollowLabelData followLabelData = new FollowLabelData();
                            followLabelData.id = chatMessage.getToUserInfo().getUserId();
                            followLabelData.name = chatMessage.getToUserInfo().getNickname();
                            followLabelData.isFollowed = false;
                            followLabelData.followType = "User";
                            FollowManager.getInstance().toggleFollow(followLabelData, null);
                            dialogInterface.dismiss();
                        }
                    }, R.string.cancel, null);
                    break;
                case 428:
                    showFollowDialog(TextUtils.isEmpty(response.resultDesc)
                            ? BaseApplication.instance.getString(R.string.send_failed_reason_not_be_followed)
                            : response.resultDesc, chatMessage, R.string.ok, null, 0, null);
                    break;
                default:
                    break;
            }
        }).observeOn(Schedulers.io()).subscribe(new MessageSendObserver(chatMessage));
    }

    /**
     * Same as linkifyHashTags except that the callback also gets sourceName, and the tag whose id
     * equals channel gets no callback.
     */
    public static CharSequence linkifyHashTagsWithTarget(Context context, String channel, TextView textView, CharSequence text, List<HashTag> hashTags, String sourceName, String section, String source, String title) {
        if (hashTags == null) {
            return text;
        }
        ClickableSpanBuilder p = new ClickableSpanBuilder(text);
        for (HashTag hashTag : hashTags) {
            String color = hashTag.getColor();
            if (color == null) {
                color = "#493de8";
            }
            int i = Color.parseColor(color);
            HashTagFollowWithSourceCallback hashTagFollowWithSourceCallback = null;
            // the tag currently being shown is not clickable
            if (!TextUtils.equals(channel, hashTag.getId())) {
                hashTagFollowWithSourceCallback = new HashTagFollowWithSourceCallback(source, channel, title, section, sourceName, hashTag, context);
            }
            p.setClickSpan(hashTag.getStart(), hashTag.getLength(), i, hashTagFollowWithSourceCallback);
        }
        if (hashTags.size() > 0) {
            if (ClickThroughLinkMovementMethod.instance == null) {
                ClickThroughLinkMovementMethod.instance = new ClickThroughLinkMovementMethod();
            }
            textView.setMovementMethod(ClickThroughLinkMovementMethod.instance);
        }
        return p;
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static String decryptEvent(String eventData, byte[] password) {
        try {
            if (password == null) {
                LogUtil.logger.error("decryptEventData password is null");
                return null;
            }
            // Base64 without wrapping, then aesDecrypt, read with the default charset; malformed
            // Base64 or a wrong key land in the catch and give null, as does a null key above.
            return new String(aesDecrypt(password, Base64.decode(eventData, Base64.NO_WRAP)));
        } catch (Exception exception) {
            LogUtil.logger.error(Log.getStackTraceString(exception));
            return null;
        }
    }

    public static void showFollowDialog(String message, @NonNull ChatMessage chatMessage, @StringRes int positiveText, DialogInterface.OnClickListener positiveListener, @StringRes int negativeText, DialogInterface.OnClickListener negativeListener) {
        Activity activity = ForegroundTracker.get(BaseApplication.instance).getForegroundActivity();
        // The dialog shows only while the app is in the foreground and the front activity is a
        // ChatActivity open on this message's recipient and not finishing; otherwise the result
        // code passes without any UI.
        if (ForegroundTracker.get(BaseApplication.instance).isInForeground() && activity instanceof ChatActivity) {
            String chattingUserId = ((ChatActivity) activity).chattingUserId;
            if (chatMessage.getToUserInfo() != null
                    && TextUtils.equals(chatMessage.getToUserInfo().getUserId(), chattingUserId)
                    && !activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
                // A zero resource id leaves that button out, which is how the 428 case ends up
                // with a single OK button.
                if (positiveText != 0) {
                    builder.setPositiveButton(positiveText, positiveListener);
                }
                if (negativeText != 0) {
                    builder.setNegativeButton(negativeText, negativeListener);
                }
                builder.show();
            }
        }
    }

    public static void sendImages(ArrayList<Uri> uris, final UserInfo toUser) {
        // Each Uri is copied, compressed with Luban into chat_luban, then stored and uploaded as a
        // type-2 message from the compress callback.
        for (Uri uri : uris) {
            File file;
            try {
                file = copyUriToFile(BaseApplication.instance, uri);
            } catch (Exception exception) {
                exception.printStackTrace();
                file = null;
            }
            // A Uri that can't be copied ends the loop, so later Uris in the list are not sent.
            if (file == null || !file.exists()) {
                break;
            }
            FileCompleteListener fileCompleteListener = compressedFile -> {
                // Runs per compressed file: a message from the logged-in user's id to toUser, with
                // the compressed path as content, is inserted with status 1 before its upload
                // starts, with ResendListener receiving the result.
                ChatMessage chatMessage = new ChatMessage(new UserInfo(AccountHelper.getInstance().userId), toUser, compressedFile.getPath(), 2, true);
                chatMessage.setStatus(1);
                insertMessage(chatMessage);
                uploadChatImage(compressedFile, chatMessage, new ResendListener());
            };
            // compress the image with Luban before it is uploaded
            BaseApplication baseApplication = BaseApplication.instance;
            File file2 = new File("mounted".equals(Environment.getExternalStorageState())
                    ? BaseApplication.instance.getExternalFilesDir(null) : BaseApplication.instance.getFilesDir(), "chat_luban");
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // ignoreBy(100) and the filter decide which files Luban compresses; GIFs and empty
            // paths fail the filter.
            Luban.with(baseApplication).load(file).ignoreBy(100).setTargetDir(file2.getPath())
                    .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                    .setCompressListener(new FileCompleteAdapter(fileCompleteListener)).launch();
        }
    }

    public static void uploadChatImage(File file, ChatMessage chatMessage, UploadListener listener) {
        // Each upload attempt is reported as chat_send before anything is sent.
        Report.Builder builder = new Report.Builder();
        builder.action = "chat_send";
        builder.actionParam = chatMessage.actionParam();
        Analytics.reportOrQueue(builder.build());
        ApiService service = ServiceFactory.createForUpload(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", file);
        // Two parts: the file itself and its md5 from Md5Util.fileMd5.
        map.put("hash", Md5Util.fileMd5(file));
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // HashMap iteration order is not defined, so the order of the parts in the body may vary.
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof File) {
                // The file part is sent as multipart/form-data with its name URL-encoded in UTF-8
                // as the filename.
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), (File) value);
                try {
                    bodyBuilder.addFormDataPart(key, URLEncoder.encode(((File) value).getName(), "UTF-8"), body);
                    continue;
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    unsupportedEncodingException.printStackTrace();
                    continue;
                }
            }
            if (value instanceof String) {
                // Strings go as text/plain parts without a filename.
                bodyBuilder.addFormDataPart(key, null, RequestBody.create(MediaType.parse("text/plain"), (String) value));
                continue;
            }
            if (value instanceof Integer) {
                bodyBuilder.addFormDataPart(key, String.valueOf(value));
                continue;
            }
            if (value == null) {
                bodyBuilder.addFormDataPart(key, "");
                continue;
            }
            bodyBuilder.addFormDataPart(key, value.toString());
        }
        // The call is composed with RxSchedulers.ioToMainTransformer, and its result goes to
        // ChatImageUploadObserver together with the listener and the message.
        service.uploadChatImage(bodyBuilder.build()).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new ChatImageUploadObserver(listener, chatMessage));
    }

    public static void setFollowCount(boolean reply) {
        // Writes 0 to the reply or push counter, the same write resetBadgeCount makes.
        SharedPrefsHelper.getBadgePrefs().edit().putInt(reply ? "badge_count_of_reply" : "badge_count_of_push", 0).apply();
    }

    public static StringBuilder toStringBuilder(String s) {
        // A null string throws NullPointerException from the StringBuilder constructor.
        return new StringBuilder(s);
    }

    // ---- push and keep-alive notification (push_account)

    /** Hands a push payload (JSON) to PushReceiver. */
    public static void notifyPushReceived(Context context, String json) {
        Intent intent = new Intent("com.fentedex.news.ACTION_PUSH_RECEIVED");
        // setPackage keeps the broadcast inside this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_PUSH_DATA", json);
        context.sendBroadcast(intent);
    }

    /** Hands a new FCM token to PushReceiver. */
    public static void notifyNewToken(Context context, String token) {
        Intent intent = new Intent("com.fentedex.news.ACTION_MESSAGE_SERVICE_ON_NEW_TOKEN");
        // Same package-limited delivery as notifyPushReceived, with the token as the only extra.
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_TOKEN", token);
        context.sendBroadcast(intent);
    }

    /** The Transsion push client id, kept with its token as clientId_token. */
    public static String getPushClientId() {
        String pair = SharedPrefsHelper.getNewsPrefs().getString("transsion_token", "");
        int split = pair.indexOf('_');
        // Split at the first underscore, so abc_def gives abc; a value without one comes back
        // whole.
        return split < 0 ? pair : pair.substring(0, split);
    }

    public static boolean isRestricted(Context context) {
        // Decided by RestrictChannels alone; the context is not read.
        return app.config.RestrictChannels.isRestricted();
    }

    /** "wifi", "mobile" or "none" when there is no active network. */
    public static String getNetworkTypeName(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network, or a network that is not connected all give none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as ethernet, reports as mobile.
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The channel of the persistent news notification (Android O and later). */
    public static void createNotificationChannel(Context context) {
        // Channels only exist from Android O, so older versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance means no sound, and the badge is turned off for this channel.
            android.app.NotificationChannel channel = new android.app.NotificationChannel("more_news",
                    context.getString(R.string.noti_from_more_news), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
    }

    /** A plain ongoing notification that keeps the service in the foreground until content comes. */
    public static Notification buildKeepAliveNotification(Context context, boolean alert) {
        // Posts to the more_news channel, which createNotificationChannel must have made first on
        // Android O and later. With alert false, setOnlyAlertOnce keeps updates silent after the
        // first post. Tapping opens SplashActivity; FLAG_UPDATE_CURRENT with request code 0 reuses
        // one PendingIntent, and FLAG_IMMUTABLE satisfies newer Android versions that require a
        // mutability flag.
        return new NotificationCompat.Builder(context, "more_news")
                .setSmallIcon(R.drawable.group_2_copy_4)
                .setContentTitle(context.getString(R.string.noti_from_more_news))
                .setOngoing(true)
                .setOnlyAlertOnce(!alert)
                .setContentIntent(android.app.PendingIntent.getActivity(context, 0, new Intent(context, com.fentedex.news.activity.SplashActivity.class),
                        android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    /** The keep-alive notification (id 102) still showing, or null. */
    public static Notification getKeepAliveNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getActiveNotifications exists only from Android M, so older versions always get null.
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        for (android.service.notification.StatusBarNotification active : manager.getActiveNotifications()) {
            // Matches the id only; the notification's tag is not compared.
            if (active.getId() == 102) {
                return active.getNotification();
            }
        }
        return null;
    }

    static String hotListQuery() {
        List<com.fentedex.news.data.CommonConfigRequest> requests = new ArrayList<>();
        // A one-element JSON array asking for the notification_hot_bar key of the current country
        // id.
        requests.add(new com.fentedex.news.data.CommonConfigRequest("notification_hot_bar", "common", "application", CountryManager.getCountryId()));
        return new com.google.gson.Gson().toJson(requests);
    }

    /** Fetches the notification_hot_bar config now and hands it to HotSearchReceiver. */
    public static void queryHotList(Context context) {
        try {
            // execute() is synchronous, so this must not run on the main thread, where Android
            // forbids network calls.
            com.fentedex.common.data.BaseResponse<List<com.news.publication.data.CommonConfigResponse>> body = ServiceFactory.create(ApiService.class).getCommonConfig(hotListQuery()).execute().body();
            if (body != null) {
                // The body goes straight to a NotificationConfigObserver's onNext, the same
                // observer type queryHotListAsync subscribes; a null body is skipped.
                new app.notification.NotificationConfigObserver().onNext(body);
            }
        } catch (IOException e) {
            // Only IOException is caught here; runtime failures reach the caller.
            Log.getStackTraceString(e);
        }
    }

    public static void queryHotListAsync(Context context) {
        // Composed with ioToIoTransformer, so nothing comes back to the caller; the observer
        // handles the result.
        ServiceFactory.create(ApiService.class).getCommonConfigObsevable(hotListQuery())
                .compose(RxSchedulers.ioToIoTransformer())
                .subscribe(new app.notification.NotificationConfigObserver());
    }

    /**
     * Fetches the items of the persistent notification; KeepAliveService gets them by the
     * finish_get_notification_action broadcast.
     */
    public static void loadNotificationContentAsync(Context context) {
        // The application context is captured so the callback holds no activity reference.
        Context appContext = context.getApplicationContext();
        ServiceFactory.create(ApiService.class).getKeepAliveNotifications().enqueue(new retrofit2.Callback<com.fentedex.common.data.BaseResponse<List<com.fentedex.news.data.KeepAliveNotification>>>() {
            @Override
            public void onResponse(retrofit2.Call<com.fentedex.common.data.BaseResponse<List<com.fentedex.news.data.KeepAliveNotification>>> call, retrofit2.Response<com.fentedex.common.data.BaseResponse<List<com.fentedex.news.data.KeepAliveNotification>>> response) {
                com.fentedex.common.data.BaseResponse<List<com.fentedex.news.data.KeepAliveNotification>> body = response.body();
                // Success needs a body with bizCode 10000 and non-null data; any other response,
                // like a network failure, still broadcasts, with an empty list and false.
                boolean success = body != null && body.bizCode == 10000 && body.data != null;
                // The list is copied into an ArrayList because putParcelableArrayListExtra takes
                // only an ArrayList.
                sendNotificationContent(appContext, success ? new ArrayList<>(body.data) : new ArrayList<>(), success);
            }

            @Override
            public void onFailure(retrofit2.Call<com.fentedex.common.data.BaseResponse<List<com.fentedex.news.data.KeepAliveNotification>>> call, Throwable t) {
                sendNotificationContent(appContext, new ArrayList<>(), false);
            }
        });
    }

    static void sendNotificationContent(Context context, ArrayList<com.fentedex.news.data.KeepAliveNotification> items, boolean success) {
        // Package-limited broadcast carrying the list and the success flag; receivers get it
        // asynchronously.
        Intent intent = new Intent("finish_get_notification_action");
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra("extra_notification_list", items);
        intent.putExtra("extra_is_success", success);
        context.sendBroadcast(intent);
    }

    /** Downloads a notification picture; ImageLoadTarget broadcasts its file path. */
    public static void loadNotificationImageAsync(Context context, String url) {
        Context appContext = context.getApplicationContext();
        // Posted to the main thread because Glide requires into() to be called there; downloadOnly
        // fetches the file without decoding it, and ImageLoadTarget receives the result.
        HandlerUtils.postMain(() -> Glide.with(appContext).downloadOnly().load(url).into(new app.notification.ImageLoadTarget(appContext, url)));
    }

    /** Spins the view until stopLoadingandroid.view.animation.Animation. */
    public static void startLoadingAnimation(View view) {
        // Rotates a full turn around the view's centre every second, endlessly, at constant speed.
        android.view.animation.RotateAnimation rotate = new android.view.animation.RotateAnimation(0f, 360f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000L);
        rotate.setRepeatCount(android.view.animation.Animation.INFINITE);
        rotate.setInterpolator(new android.view.animation.LinearInterpolator());
        view.startAnimation(rotate);
    }

    public static void stopLoadingAnimation(View view) {
        // Clearing the view's animation ends the endless rotation started by
        // startLoadingAnimation.
        view.clearAnimation();
    }
}
