package app.installation;

import android.content.Context;

import b.h.b.f.a.v.a;
import b.h.b.f.e.d;
import b.h.b.f.e.e;

import app.analytics.Analytics;
import com.fentedex.common.report.Report;

import java.io.IOException;

/**
 * Runs a.a on its own thread and reports action get_gaid_again only when a.a returns non-null. The
 * report carries the stored installation id as item and a_5 as parameter.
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

        a.a_2 info = null;
        // Any of the three caught exceptions leaves info null, so nothing is reported.
        try {
            info = a.a(context.getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (d e) {
            e.printStackTrace();
        } catch (e e) {
            e.printStackTrace();
        }

        if (info != null) {
            String gaid = info.a_5;
            Report.Builder builder = new Report.Builder();
            builder.action = "get_gaid_again";
            builder.itemId = installationIdHolder.installationId;
            builder.actionParam = gaid;
            Analytics.reportOrQueue(builder.build());
        }
    }
}
