/*
 * Static methods taking a ViewReportable and a flag; neither reads nor changes the view.
 */
package app.report.exposure.view;

public final class ExposureHelper {
    public static void applyExposure(ViewReportable view, boolean exposure) {
    }

    public static void applyHidden(ViewReportable view, boolean hidden) {
    }
}
