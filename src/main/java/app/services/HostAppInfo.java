package app.services;

import android.os.Build;

import app.base.BaseApplication;
import app.config.ChannelInfo;
import app.installation.InstallationId;

/**
 * The app facts the host hands to its modules: channel, version and user agent from ChannelInfo,
 * the package as app id, the installation's id as device id.
 */
public class HostAppInfo implements AppInfo {
    @Override
    public String getAppChannel() {
        return ChannelInfo.getChannel();
    }

    @Override
    public String getVersion() {
        return ChannelInfo.getVersionName();
    }

    @Override
    public String getAppId() {
        return BaseApplication.getContext().getPackageName();
    }

    @Override
    public int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getDeviceId() {
        return InstallationId.getInstance().getInstallationId();
    }

    @Override
    public String getUserAgent() {
        return ChannelInfo.buildUserAgent();
    }
}
