/*
 * Fixed divider presets. Each one carries a DividerSpec whose dp sizes are converted to pixels
 * once, when the enum is first loaded, using BaseApplication.instance as it is at that moment.
 */
package app.feed;

import app.helper.AppUtils;
import app.base.BaseApplication;

public enum DividerStyle {

    DIVIDER_NONE(new DividerSpec(0, 0, 0)),

    DIVIDER_THIN(new DividerSpec(AppUtils.dpToPxForContext(BaseApplication.instance, 1), 0, 0)),

    DIVIDER_NORMAL(new DividerSpec(AppUtils.dpToPxForContext(BaseApplication.instance, 6), 0, 0)),

    DIVIDER_BOLD(new DividerSpec(AppUtils.dpToPxForContext(BaseApplication.instance, 8), 0, 0)),

    DIVIDER_NORMAL_MARGIN(new DividerSpec(AppUtils.dpToPxForContext(BaseApplication.instance, 1), AppUtils.dpToPxForContext(BaseApplication.instance, 16), AppUtils.dpToPxForContext(BaseApplication.instance, 16))),

    /**
     * A 1 dp line indented 72 dp on the start side only, with no end margin.
     */
    DIVIDER_SEARCH(new DividerSpec(AppUtils.dpToPxForContext(BaseApplication.instance, 1), AppUtils.dpToPxForContext(BaseApplication.instance, 72), 0)),

    ;

    public final DividerSpec spec;

    DividerStyle(DividerSpec spec) {
        this.spec = spec;
    }
}
