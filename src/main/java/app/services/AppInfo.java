/*
 * Adds channel, app id and device id getters to AppInfoService and redeclares its getVersion and
 * getAPILevel.
 */
package app.services;

import com.netease.tech.baseservice.AppInfoService;

public interface AppInfo extends AppInfoService {

    String getAppChannel();

    @Override
    String getVersion();

    String getAppId();

    @Override
    int getAPILevel();

    String getDeviceId();

}
