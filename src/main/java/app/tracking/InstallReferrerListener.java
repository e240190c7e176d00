/*
 * Handles the result of connecting to the Play Install Referrer service. Each of three known
 * response codes sends a report keyed install_referrer that names the outcome, and a successful
 * connection also passes the referrer details to AppUtils. The connection is closed at the end of
 * every call, whatever the code.
 */
package app.tracking;

import android.os.RemoteException;

import app.analytics.Analytics;
import app.helper.AppUtils;

import com.fentedex.common.report.Report;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * 安裝來源的監聽事件
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {

    /**
     * The client whose setup triggers this callback; it is read from here and then closed.
     */
    public final InstallReferrerClient referrerClient;

    public InstallReferrerListener(InstallReferrerClient client) {
        referrerClient = client;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Response codes other than these three send no report but still reach endConnection.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // Connection established.
                // 連接建立 點報
                Report connectionEstReport = new Report.Builder()
                        .setKey("install_referrer")
                        .setEventParam("connection_established")
                        .build();
                Analytics.reportOrQueue(connectionEstReport);
                // If getInstallReferrer throws RemoteException, the error is logged and the
                // connection report already sent stays queued.
                try {
                    AppUtils.handleInstallReferrer(referrerClient.getInstallReferrer());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available on the current Play Store app.
                //API 在當前 Play 商店中不可用
                Report notSupportReport = new Report.Builder()
                        .setKey("install_referrer")
                        .setEventParam("not_supported")
                        .build();
                Analytics.reportOrQueue(notSupportReport);
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection couldn't be established.
                // 連接無法建立
                Report serviceUnavReport = new Report.Builder()
                        .setKey("install_referrer")
                        .setEventParam("service_unavailable")
                        .build();
                Analytics.reportOrQueue(serviceUnavReport);
                break;
        }
        // After endConnection the client cannot be queried again, so any further read needs a new
        // connection.
        referrerClient.endConnection();
    }

    /**
     * A dropped connection is ignored, and no retry is made.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
