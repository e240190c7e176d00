/*
 * A priority-2 task that adds the app id to the common request parameters and sends them as JSON
 * to the configured url, returning the request result. Tasks with the same app id share one key
 * and compare equal, so TaskManager ignores a second one while the first is still pending.
 */
package app.net.task;

import android.util.Log;

import app.helper.AppUtils;

import org.json.JSONObject;

import app.util.log.Logger2;

public class AppConfigTask extends PriorityTask<Result<String>> {
    public String url;
    public int appId;
    public long timeout;

    public AppConfigTask(int appId, String url, long timeout) {
        this.appId = appId;
        this.url = url;
        this.timeout = timeout;
        // Raises the priority above the PriorityTask default of 1.
        this.priority = 2;
    }

    @Override
    public Result<String> doWork() {
        // A cancelled task returns null without sending any request.
        if (cancelled) {
            Logger2.warn("GetAppConfigTask cancelled");
            return null;
        }
        String message = "";
        try {
            JSONObject params = NetUtils.commonParams();
            params.put("sname", String.valueOf(appId));
            message = params.toString();
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
        // If building the parameters threw, message is still the empty string and is sent as it
        // is.
        return NetUtils.request(url, message, timeout);
    }

    @Override
    public String key() {
        // For example, appId 7 gives the key AppConfig-7.
        return AppUtils.toStringBuilder("AppConfig-").append(appId).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppConfigTask)) return false;

        AppConfigTask that = (AppConfigTask)o;
        if (appId != that.appId) return false;

        return true;
    }
}
