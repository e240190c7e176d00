/*
 * Lets a view hold a Report.Builder, take exposed and ignore-detach flags, and receive an exposure
 * callback.
 */
package app.report.exposure.view;

import com.fentedex.common.report.Report;

public interface ViewReportable {
    void setViewReportBuilder(Report.Builder reportBuilder);

    Report.Builder getViewReportBuilder();

    void setExposed(boolean exposed);

    void setIgnoreDetachEvent(boolean ignore);

    void onExposed();
}
