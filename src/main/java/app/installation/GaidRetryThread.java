package app.installation;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.analytics.Analytics;
import com.fentedex.common.report.Report;

import java.io.IOException;

/**
 * Reads the advertising id on its own thread and reports action get_gaid_again only when it is
 * returned. The report carries the stored installation id as item and the advertising id as parameter.
 */
public class GaidRetryThread extends Thread {

    public final InstallationId installationIdHolder;
    public final Context context;

    public GaidRetryThread(InstallationId installationIdHolder, Context context) {
        this.installationIdHolder = installationIdHolder;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();

        AdvertisingIdClient.Info info = null;
        // Any of the three caught exceptions leaves info null, so nothing is reported.
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        if (info != null) {
            String gaid = info.getId();
            Report.Builder builder = new Report.Builder();
            builder.action = "get_gaid_again";
            builder.itemId = installationIdHolder.installationId;
            builder.actionParam = gaid;
            Analytics.reportOrQueue(builder.build());
        }
    }
}
