package lib.app.news.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.config.ChannelInfo;

import com.fentedex.news.data.Version;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.transsnet.news.more.gh.R;

/**
 * Compares the app version published in the common config ("app_version_gh_&lt;lang&gt;") with the
 * installed one and offers the update. A check the user asked for (showToast) also says when the
 * app is up to date or the check failed; a forced update cannot be put off.
 */
public class UpdateChecker {
    /** The "checking for updates" toast of a check in progress; a new check cancels the old one. */
    public static Toast checkingToast;

    public final Activity activity;
    public final boolean shouldShowToast;
    public final boolean forceDialog;

    /** The published version, as the config value gives it. */
    public static class AppVersion {
        public String versionName;
        public int versionCode;
        public String url;
        public boolean force;
        public String desc;
    }

    public UpdateChecker(Activity activity, boolean shouldShowToast, boolean forceDialog) {
        this.activity = activity;
        this.shouldShowToast = shouldShowToast;
        this.forceDialog = forceDialog;
    }

    /** The published version from a config value, or null when there is none or it is not JSON. */
    public static AppVersion parse(String configValue) {
        if (TextUtils.isEmpty(configValue)) {
            return null;
        }
        try {
            return new Gson().fromJson(configValue, AppVersion.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static boolean isNewer(AppVersion published, String installedName, String installedCode) {
        if (published == null || TextUtils.isEmpty(published.versionName)) {
            return false;
        }
        int code = 0;
        try {
            code = Integer.parseInt(installedCode);
        } catch (NumberFormatException e) {
            // an unknown installed code orders first
        }
        return new Version(published.versionName, published.versionCode).compareTo(new Version(installedName, code)) > 0;
    }

    /** Handles the config value: offers a newer version, or tells a user who asked that none is. */
    public void onConfig(String configValue) {
        AppVersion published = parse(configValue);
        if (isNewer(published, ChannelInfo.versionName, ChannelInfo.versionCode)) {
            showUpdateDialog(published);
        } else if (shouldShowToast) {
            Toast.makeText(activity, R.string.already_latest_version, Toast.LENGTH_SHORT).show();
        }
    }

    public void onFailed() {
        if (shouldShowToast) {
            Toast.makeText(activity, R.string.check_update_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showUpdateDialog(AppVersion published) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean force = published.force || forceDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.new_version_available)
                .setMessage(TextUtils.isEmpty(published.desc) ? published.versionName : published.desc)
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, (dialog, which) -> openStore(published.url));
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    /** Opens the given download page, or the app's store page when the config names none. */
    public final void openStore(String url) {
        Uri uri = TextUtils.isEmpty(url) ? Uri.parse("market://details?id=" + activity.getPackageName()) : Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
